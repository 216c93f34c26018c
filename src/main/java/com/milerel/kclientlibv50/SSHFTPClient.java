package com.milerel.kclientlibv50;

/**
 * The SFTP session of the project (CDadosCarregados.m_sshFTP). Nothing in the runtime opens one,
 * so closing the project has no session to free.
 */
public class SSHFTPClient
{
	static void Free()
	{
	}
}
