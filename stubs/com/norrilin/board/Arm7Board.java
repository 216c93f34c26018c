// Stand-in for com.norrilin.board.Arm7Board (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin.board;

import com.norrilin.GPioPin;
import com.norrilin.ReaderException;


/** Calls of readers on the ARM7 board (GPIO, network address, module reset). */
public interface Arm7Board {
    GPioPin[] GpioGet_arm7b() throws ReaderException;

    boolean GpioSet_arm7b(GPioPin[] pins) throws ReaderException;

    void ResetModule_arm7b() throws ReaderException;

    String[] GetIP_arm7b() throws ReaderException;

    void SetIP_arm7b(String ip, String port, String submask) throws ReaderException;
}
