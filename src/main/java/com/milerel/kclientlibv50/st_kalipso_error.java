package com.milerel.kclientlibv50;

/**
 * Error state; code 0 means success with an empty message.
 */
public class st_kalipso_error {
    int code = 0x00000000; // Codigo do erro: Quando Erro = 0 -> Sem erro (ok)
    String message = ""; // Mensagem do erro: Quando Erro = 0 -> vazia
    String source = ""; // Origem do erro
    int line = -1; // Número da linha do erro
}
