// Stand-in for com.communication.inf.Communication (RFID module reader SDK transport interface, not served by any registry); written from its callers: only the members they use.
package com.communication.inf;

public interface Communication {
    void Comm_Clear();

    void Comm_Close();

    Object Comm_EventObject();

    Object Comm_GetParam(String name);

    String Comm_GetAddr();

    boolean Comm_SetAddr(Object addr) throws CommunicationException;

    int Comm_GetBaudRate();

    void Comm_SetBaudRate(int baudrate) throws CommunicationException;

    boolean Comm_Open() throws CommunicationException;

    int Comm_Read(byte[] data, int offset, int len) throws CommunicationException;

    int Comm_ResetStatistics();

    void Comm_SetReadTimeout(int timeout) throws CommunicationException;

    boolean Comm_SetParam(String name, Object value) throws CommunicationException;

    void Comm_SetWriteTimeout(int timeout) throws CommunicationException;

    int Comm_Write(byte[] data, int offset, int len) throws CommunicationException;
}
