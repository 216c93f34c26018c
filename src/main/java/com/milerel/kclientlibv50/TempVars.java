package com.milerel.kclientlibv50;

/**
 * Both arrays hold 100 slots; index i of the flag array says whether slot i is a string.
 */
public class TempVars {
    String[] m_variaveis = new String[100]; // Variaveis temporarias
    boolean[] m_variaveisString = new boolean[100]; // Lista de indicativos se variaveis temporarias sao do tipo string
    st_kalipso_error errorState = null;
    IntP recordCount = null;
    IntP popup = null;
    int currentIndex = 0;
    String subProjectPrefix = "";
    String[] variaveisProject = null;
    boolean[] variaveisStringProject = null;
}
