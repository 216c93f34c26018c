/*
 * Wraps the platform NfcAdapter so the program's forms can detect tags, read and write raw tag
 * memory, send raw commands and publish NDEF messages; its String methods return an empty string
 * on success and an error message otherwise. Connect enables foreground dispatch to a form, and
 * discovery intents then reach CheckTagDiscovered, which fires the N_(1) and N_(3) form events,
 * stores the tag in a field and, when a tag publish is pending, writes it. GetTagID, GetTagType,
 * ReadTag, WriteTag and TagSendCommand act on that stored tag and need both an adapter and a tag.
 * publishState and pendingMessage are shared between the publish methods, FormResume and
 * CheckTagDiscovered, while FormPause drops dispatch and the push message and FormResume restores
 * them for the form passed in.
 */
package com.milerel.kclientlibv50;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Handler;
import android.os.Parcelable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CMyNFCManager {

	/**
	 * Null means not connected: the tag and publish methods return a not-connected message and the
	 * lifecycle methods do nothing while it is null. Connect sets it, and Disconnect or a failed
	 * Connect clears it.
	 */
	NfcAdapter  nfcAdapter   = null;
	/**
	 * Intent that foreground dispatch delivers tags into; rebuilt on each FormResume and cleared
	 * by FormPause, so a second pause skips disabling dispatch again.
	 */
	PendingIntent pendingIntent = null;
	/**
	 * Target passed to SetTarget on the N_(3) receiver form; when null or empty, NDEF payloads
	 * from discovered intents are not forwarded.
	 */
	private String  targetName;
	/**
	 * Message for the active publish; set only by the two publish methods and cleared by
	 * StopPublishingMessage.
	 */
	private NdefMessage	pendingMessage = null;
	/**
	 * 0 nothing pending, 1 pushing pendingMessage to another device, 2 writing it to tags, 3
	 * writing and then locking tags, 4 locking tags without writing. States 2 to 4 stay set after
	 * a write, so every later discovered tag is handled again until StopPublishingMessage or a new
	 * publish resets it.
	 */
	private int	publishState = 0;
	/**
	 * Form that dispatch and the push message are bound to; set by Connect and replaced by
	 * FormResume.
	 */
	private CMyFormDlg	form = null;
	/**
	 * Last tag delivered by a discovery intent; only CheckTagDiscovered assigns it, and the read,
	 * write and command methods reuse it for as long as it stays set.
	 */
	private Tag tag = null;
	
    // Block size is chosen from the trailing bytes of the tag UID; 4 when not recognised
    private int getIso15693BlockSize(final NfcV tech)
    {
        int   blockSize = 4;
        byte[]    tagId = tag.getId();
        
        // Only UIDs whose last byte is 0xE0 are inspected further; the two bytes before it choose
        // the size, e.g. trailing bytes 01 08 E0 give 8, 05 08 E0 or FB 08 E0 give 32, and A0 1F
        // E0 give 2.
        if(tagId != null && tagId[tagId.length - 1] == (byte)0xE0)
        {
            if(tagId[tagId.length - 2] == (byte)0x08)
            {
                if(tagId[tagId.length - 3] == (byte)0x01)
                    blockSize = 8;
                else if(tagId[tagId.length - 3] == (byte)0x05 || tagId[tagId.length - 3] == (byte)0xFB)
                    blockSize = 32;
            }
            else if(tagId[tagId.length - 2] == (byte)0x1F)
            {
                if(tagId[tagId.length - 3] == (byte)0xA0)
                    blockSize = 2;
            }
        }
        return blockSize;
    }

    /**
     * Sends an addressed single-block read and returns the response without its status byte; a
     * one-byte success response yields null. Only the first 8 bytes of UID are copied, so UID must
     * hold at least 8 bytes.
     */
    private byte[] readIso15693Block(final NfcV tech, final int address, final byte[] UID) throws Exception
    {
        byte[]  capdu;
        byte[]  rapdu;
        byte[]  retval = null;

        capdu = new byte[11];    //Command: flags + cmd + UID + address
        capdu[0] = 0x20;  //addressed flag
        capdu[1] = 0x20;  //READ CMD
        System.arraycopy(UID, 0, capdu, 2, 8);
        // Only the low 8 bits of the address are sent, so addresses wrap at 256; e.g. 257 reads
        // block 1.
        capdu[10] = (byte)(address & 0xFF);

        rapdu = tech.transceive(capdu);

        // Byte 0 of the response is the status; only zero counts as success, and the error text
        // carries at most the first two response bytes.
        if (rapdu.length < 1)
            throw new Exception("Invalid response length received from tag to read command!");
        else if (rapdu[0] != 0)
            throw new Exception("Error received from read command(" + CUtil.FormatByteString(CUtil.ByteAToString(rapdu, Math.min(rapdu.length, 2))) + ")!");
        else if (rapdu.length == 1)
            ;
        else
        {
            // Drops the status byte; for a 4-byte block a 5-byte response gives 4 data bytes.
            retval = new byte[rapdu.length - 1];
            System.arraycopy(rapdu, 1, retval, 0, rapdu.length - 1);
        }
        return retval;
    }

    /**
     * Sends an addressed single-block write; the block must be exactly blockSize bytes and the
     * tag's status byte must be zero, otherwise an exception is thrown.
     */
    private void writeIso15693Block(final NfcV tech, final int address, final byte[] block, final byte[] UID, final int blockSize) throws Exception
    {
        byte[]  capdu;
        byte[]  rapdu;

        if(block.length != blockSize)
            throw new Exception("Can only write " + CUtil.IntToString(blockSize) + " bytes to ISO15693!");
        // For blockSize 4 this is 15 bytes: 2 header bytes, 8 UID bytes, 1 address byte and 4 data
        // bytes.
        capdu = new byte[blockSize + 11];    //Command: flags + cmd + UID + address + block data
        capdu[0] = 0x20;  //addressed flag
        capdu[1] = 0x21;  //WRITE CMD
        System.arraycopy(UID, 0, capdu, 2, 8);
        capdu[10] = (byte)(address & 0xFF);
        System.arraycopy(block, 0, capdu, 11, blockSize);

        rapdu = tech.transceive(capdu);

        if (rapdu.length < 1)
            throw new Exception("Invalid response length received from tag to write command!");
        else if (rapdu[0] != 0)
            throw new Exception("Error received from write command(" + CUtil.FormatByteString(CUtil.ByteAToString(rapdu, Math.min(rapdu.length, 2))) + ")!");
    }
    
	/**
	 * Connects through the Ndef technology, optionally writes message and optionally locks the
	 * tag, then fires N_(4) on the top form that handles it. A tag without Ndef support is
	 * ignored, and any exception ends the attempt without an event.
	 */
	private void	writeNdefToTag(final Tag tag, final NdefMessage message, final boolean makeReadOnly)
	{
		Ndef	ndef = Ndef.get(tag);
		
		if (ndef != null)
		{
			try
			{
				ndef.connect();
				// Checked before writing, so a tag that reports it cannot be locked is left
				// unchanged when a lock was requested.
				if (makeReadOnly && !ndef.canMakeReadOnly())
				{
					ndef.close();
					return;
				}
				// A null message means lock only, as used by publish state 4.
				if (message != null)
				{
					ndef.writeNdefMessage(message);
				}
				// A makeReadOnly call that returns false also skips the completion event.
				if (makeReadOnly && !ndef.makeReadOnly())
				{
					ndef.close();
					return;
				}
				ndef.close();
			    // The event only fires once every requested step has succeeded and the tag is
			    // closed.
			    final CMyFormDlg	activity = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "N_(4)", CMyFormDlg.FormEventMode.Top);
    			
			    if (activity != null)
			    {
			    	// The event is handed to the form's uiHandler through CUtil.RunInUIThread
			    	// rather than run directly.
			    	CUtil.RunInUIThread(true, activity.uiHandler,  new MyRunnable() {
						@Override
						public void MyRun() 
						{
							CEventRunner    er = new CEventRunner(new Handler(), activity);
							
							er.RunEvent(activity.m_pageNumber, -2, "N_(4)");
						}
					});
			    }
			}
			catch (Exception e) 
			{
			}
		}		
	}
	
	/**
	 * Handles an NFC intent delivered to the form. NDEF discoveries, and tag discoveries that
	 * carry NDEF messages, fire N_(1) and then N_(3) once per non-null message; other tag and tech
	 * discoveries fire N_(1) only. Each of the three handled actions stores the intent's tag,
	 * while any other action leaves the stored tag alone and writes nothing.
	 */
	public void	CheckTagDiscovered(final Intent intent)
	{
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		// A missing extra counts as zero messages, so a plain tag discovery falls through to the
		// second branch.
		int numNDefMessages = messages == null ? 0 : messages.length;
		Tag	tag = null;
		
		if (intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED) ||
			(intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED) && numNDefMessages > 0)
			)
		{
		    final CMyFormDlg	activity = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "N_(1)", CMyFormDlg.FormEventMode.Top);
			
		    if (activity != null)
		    {
				CEventRunner    er = new CEventRunner(new Handler(), activity);
				
				er.RunEvent(activity.m_pageNumber, -2, "N_(1)");
		    }
    	
			// Payloads are only forwarded when a non-empty target name was given to Connect.
			if (targetName != null && !targetName.equals(""))
			{
			    final CMyFormDlg	receiver = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "N_(3)", CMyFormDlg.FormEventMode.Top);
			    
			    if (receiver != null)
			    {
				    if (messages != null) 
				    {
				    	for (int i = 0; i < messages.length; i++) 
				    	{
				    		NdefMessage		message = (NdefMessage)messages[i];  
				    		
				    		if (message != null)
				    		{
				    			// Each message is handed over as its serialized bytes converted by
				    			// CUtil, and its event runs right after, so the receiver gets one
				    			// message per event.
				    			receiver.SetTarget(targetName, CUtil.ByteAToString(message.toByteArray()), true, true, null);
				    			CEventRunner    er = new CEventRunner(new Handler(), receiver);
				    					
				    			er.RunEvent(receiver.m_pageNumber, -2, "N_(3)");
				    		}
				    	}
				    }
			    }
			}
			// The field is updated after the events are started, so anything they do synchronously
			// still sees the previous tag.
			tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			this.tag = tag;
		}
		else if (intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED))
		{
		    final CMyFormDlg	activity = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "N_(1)", CMyFormDlg.FormEventMode.Top);
    	
		    if (activity != null)
		    {
				CEventRunner    er = new CEventRunner(new Handler(), activity);
		    
				er.RunEvent(activity.m_pageNumber, -2, "N_(1)");
		    }
			tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			this.tag = tag;
		}
		else if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED))
		{
		    final CMyFormDlg	activity = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "N_(1)", CMyFormDlg.FormEventMode.Top);
    	
		    if (activity != null)
		    {
		    	CEventRunner    er = new CEventRunner(new Handler(), activity);
		    
		    	er.RunEvent(activity.m_pageNumber, -2, "N_(1)");
		    }
			tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			this.tag = tag;
		}
		// A pending tag publish is applied as soon as a tag arrives; state 1 is a device push and
		// is not written here, and state 4 locks without writing.
		if (tag != null)
		{
			if (publishState == 2)
				writeNdefToTag(tag, pendingMessage, false);
			else if (publishState == 3)
				writeNdefToTag(tag, pendingMessage, true);
			else if (publishState == 4)
				writeNdefToTag(tag, null, true);
		}
	}
	
	/**
	 * Binds NFC to the given form: fails with a message when there is no adapter or NFC is off,
	 * otherwise records the target and form, enables foreground dispatch and clears any push
	 * message. An exception during setup clears the adapter, so the manager stays disconnected.
	 */
	public String Connect(final CMyFormDlg activity, final String targetName)
	{
    	nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    	if (nfcAdapter == null)
    		return "Failed to initialize nfc device, or no nfc device available!";
        if (!nfcAdapter.isEnabled()) 
        {
        	nfcAdapter = null;
        	return "NFC is disabled!";
        }
        try
        {
        	this.targetName = targetName;
        	this.form = activity;
        	// SINGLE_TOP sends the discovery intent back to the running form instead of starting a
        	// new instance, and the intent is mutable so the system can attach the tag extras.
        	pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        	// Null filters and tech lists make the foreground form receive every tag as
        	// ACTION_TAG_DISCOVERED.
        	nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        	nfcAdapter.setNdefPushMessage(null, activity);
        }
        catch (Exception e) 
        {
        	nfcAdapter = null;
        	return CUtil.ExceptionMessage(e);
        }
        return "";
	}
	
	/**
	 * Disables dispatch on the current top form, drops any publish and marks the manager
	 * disconnected; always returns an empty string. StopPublishingMessage must run before the
	 * adapter is cleared, because it does nothing once the adapter is null. The stored tag is
	 * kept, but the tag methods refuse to run until Connect succeeds again.
	 */
	public String Disconnect()
	{
        if (nfcAdapter != null)
        {
            try 
            {
                nfcAdapter.disableForegroundDispatch(CDadosCarregados.m_topForm);
            }
            catch (Exception e) 
            {
            }
            StopPublishingMessage();
        	nfcAdapter = null;
        }
        return "";
	}
    
	/**
	 * Pause hook: disables dispatch on the stored form and removes the push message and callback,
	 * but keeps the adapter so FormResume can restore them. publishState is left unchanged, which
	 * is how FormResume knows to re-register a device push.
	 */
	public void FormPause(final CMyFormDlg activity)
	{
		if (nfcAdapter != null)
		{
	        if (pendingIntent != null)
	        {
	            try 
	            {
	                nfcAdapter.disableForegroundDispatch(form);
	            }
	            catch (Exception e) 
	            {
	            }
	            pendingIntent = null;
	        }
			try
			{
				nfcAdapter.setOnNdefPushCompleteCallback(null, form);
				nfcAdapter.setNdefPushMessage(null, activity);
			}
			catch (Exception e) 
			{
			}
		}
	}
	
	/**
	 * Counterpart of FormPause: rebinds to the given form, re-enables dispatch with a fresh intent
	 * and, when a device push is active (state 1), re-registers pendingMessage and the N_(4)
	 * completion callback. Exceptions in either step are ignored.
	 */
	public void FormResume(final CMyFormDlg activity)
	{
		if (nfcAdapter != null)
		{
	    	this.form = activity;
			try
			{
	        	pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(form, form.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
				nfcAdapter.enableForegroundDispatch(form, pendingIntent, null, null);
			}
			catch (Exception e) 
			{
			}
    		
    		try
    		{
    			if (publishState == 1)
    			{
        			nfcAdapter.setNdefPushMessage(pendingMessage, form);
        			nfcAdapter.setOnNdefPushCompleteCallback(new NfcAdapter.OnNdefPushCompleteCallback() {
						
						@Override
						public void onNdefPushComplete(NfcEvent event) 
						{
						    // The form is looked up when the push finishes, not taken from the
						    // form the callback was registered for.
						    final CMyFormDlg	activityLocal = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "N_(4)", CMyFormDlg.FormEventMode.Top);
	    			
						    if (activityLocal != null)
						    {
						    	// Push completion callbacks arrive on a binder thread, so the
						    	// event is handed to the form's uiHandler.
						    	CUtil.RunInUIThread(true, activityLocal.uiHandler,  new MyRunnable() {
									@Override
									public void MyRun() 
									{
										CEventRunner    er = new CEventRunner(new Handler(), activityLocal);
									    			
										er.RunEvent(activityLocal.m_pageNumber, -2, "N_(4)");
									}
								});
						    }
						}
					}, form);
    			}
    		}
    		catch (Exception e) 
    		{
    		}
		}        
    }

	/**
	 * Writes the stored tag's UID, converted and formatted by CUtil, into code.m_str. Type 0
	 * accepts any tag, while types 1, 2 and 3 first require Mifare Classic, Mifare Ultralight or
	 * NfcV support, yet all return the same UID. code is left untouched on every error.
	 */
	public String	GetTagID(final int tagType, final StringP code)
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		if (tag == null)
			return "No tag present!";
		if (tagType == 0)
		{
			code.m_str = CUtil.FormatByteString(CUtil.ByteAToString(tag.getId()));
			return "";
		}
		else if (tagType == 1)
		{
		    MifareClassic tech = MifareClassic.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not Mifare Classic!";
			code.m_str = CUtil.FormatByteString(CUtil.ByteAToString(tag.getId()));
			return "";
		}
		else if (tagType == 2)
		{
		    MifareUltralight tech = MifareUltralight.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not Mifare Ultralight!";
			code.m_str = CUtil.FormatByteString(CUtil.ByteAToString(tag.getId()));
			return "";
		}
		else if (tagType == 3)
		{
		    NfcV tech = NfcV.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not ISO15693!";
			code.m_str = CUtil.FormatByteString(CUtil.ByteAToString(tag.getId()));
			return "";
		}
		return "Unknown tag type or tag type is currently not supported by Kalipso!";
	}
	
	/**
	 * Reports the first of Mifare Classic (1), Mifare Ultralight (2) or NfcV (3) found in the
	 * tag's tech list, so a tag listing several gets whichever is listed first. tagType is left
	 * unchanged when none matches.
	 */
	public String	GetTagType(final IntP tagType)
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		if (tag == null)
			return "No tag present!";
		String[] techList = tag.getTechList();

		for (String tech : techList) 
		{
			if (tech.equals(MifareClassic.class.getName()))
			{
				tagType.value = 1;
				return "";
			}
			else if (tech.equals(MifareUltralight.class.getName()))
			{
				tagType.value = 2;
				return "";
			}
			else if (tech.equals(NfcV.class.getName()))
			{
				tagType.value = 3;
				return "";
			}
		}
		return "Unknown tag type or tag type is currently not supported by Kalipso!";
	}
	
	/**
	 * Starts pushing message to another device: any earlier publish is stopped, Beam must be
	 * enabled, and the NdefMessage is built and registered on the form with an N_(4) callback.
	 * publishState becomes 1 only after all of that succeeds; on failure it stays 0 and the error
	 * text is returned.
	 */
	public String	PublishMessageToDevice(final Context context, final String message)
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		StopPublishingMessage();
		try
		{
			if (!isAndroidBeamEnabled(context))
				throw new Exception("Android NFC Beam is not enabled or is not supported on this device!");
		    // The NdefMessage constructor parses the bytes and throws when they do not form a
		    // valid NDEF message, which lands in the catch below.
		    pendingMessage = new NdefMessage(CUtil.StringToByteA(message));
			nfcAdapter.setNdefPushMessage(pendingMessage, form);
			nfcAdapter.setOnNdefPushCompleteCallback(new NfcAdapter.OnNdefPushCompleteCallback() {
				@Override
				public void onNdefPushComplete(NfcEvent event) 
				{
				    final CMyFormDlg	activity = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "N_(4)", CMyFormDlg.FormEventMode.Top);
    	
				    if (activity != null)
				    {
				    	CUtil.RunInUIThread(true, activity.uiHandler,  new MyRunnable() {
							@Override
							public void MyRun() 
							{
								CEventRunner    er = new CEventRunner(new Handler(), activity);
								
								er.RunEvent(activity.m_pageNumber, -2, "N_(4)");
							}
				    	});
				    }
				}
			}, form);
			publishState = 1;
		}
		catch (Exception e) 
		{
			return CUtil.ExceptionMessage(e);
		}
		return "";
	}
	
	/**
	 * Arms a tag write: a non-null message selects state 2, or 3 when readOnly, and a null message
	 * with readOnly selects lock-only state 4; a null message without readOnly is refused with
	 * state left at 0. If a tag is already stored it is written at once, otherwise the write waits
	 * for the next discovery in CheckTagDiscovered.
	 */
	public String	PublishMessageToTag(final String message, final boolean readOnly)
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		StopPublishingMessage();
		try
		{
			if (message != null)
			    pendingMessage = new NdefMessage(CUtil.StringToByteA(message));
			else
			    pendingMessage = null;
		}
		catch (Exception e) 
		{
			return "Invalid NDef Message!\r\n" + CUtil.ExceptionMessage(e);
		}
		if (pendingMessage == null)
		{
			if (readOnly)
				publishState = 4;
			else
				return "Invalid Publish State requested!";
		}
		else if (readOnly)
			publishState = 3;
		else
			publishState = 2;
		// The immediate write uses the tag from the last discovery; any exception there is
		// swallowed, and the pending state still applies to the next tag.
		if (tag != null)
			writeNdefToTag(tag, pendingMessage, readOnly);
		return "";
	}

	/**
	 * Reads numBytes from the stored tag starting at firstBlock and appends them, converted by
	 * CUtil, to data.m_str, which is cleared first. Each branch connects, loops until the byte
	 * count is used up and closes; on error it closes and returns the message, keeping whatever
	 * was already appended. A numBytes of zero or less connects and closes without reading.
	 */
	public String	ReadTag(final int tagType, final int firstBlock, final int numBytes, final StringP data)
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		if (tag == null)
			return "No tag present!";
		if (tagType == 1)
		{
		    MifareClassic	tech = MifareClassic.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not Mifare Classic!";
		    data.m_str = "";
		    try
		    {
		    	int		i = firstBlock;
		    	int		remainingBytes = numBytes;
		    	
		    	tech.connect();
		    	try
		    	{
		    		// Only the sector holding firstBlock is authenticated, with the default key A,
		    		// and a failed authentication is ignored here.
		    		tech.authenticateSectorWithKeyA(tech.blockToSector(i), MifareClassic.KEY_DEFAULT);
				}
		    	catch (Exception e) 
				{
				}
		    	while (remainingBytes > 0)
		    	{
		    		byte	response[] = tech.readBlock(i);

		    		// Each Mifare Classic block is 16 bytes; e.g. numBytes 40 from block 4 takes
		    		// 16 bytes from block 4, 16 from block 5 and 8 from block 6.
		    		data.m_str += CUtil.ByteAToString(response, Math.min(16, remainingBytes));
		    		remainingBytes -= Math.min(16, remainingBytes);
		    		i++;
				}
			    tech.close();
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	tech.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		    return "";
		}
		else if (tagType == 2)
		{
		    MifareUltralight	tech = MifareUltralight.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not Mifare Ultralight!";
		    data.m_str = "";
		    try
		    {
		    	int		i = firstBlock;
		    	int		remainingBytes = numBytes;
		    	
		    	tech.connect();
		    	while (remainingBytes > 0)
		    	{
		    		// readPages returns four 4-byte pages at once, hence the step of 4; e.g.
		    		// numBytes 20 from page 4 reads pages 4 to 7 for 16 bytes, then pages 8 to 11
		    		// for the last 4.
		    		byte	response[] = tech.readPages(i);
		    		
		    		data.m_str += CUtil.ByteAToString(response, Math.min(16, remainingBytes));
		    		remainingBytes -= Math.min(16, remainingBytes);
		    		i += 4;
				}
			    tech.close();
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	tech.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		    return "";
		}
		else if (tagType == 3)
		{
		    NfcV    tech = NfcV.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not ISO15693!";
		    // Each loop step reads one block of this size; e.g. with blockSize 8, numBytes 20
		    // reads three consecutive blocks for 8, 8 and 4 bytes.
		    final int   blockSize = getIso15693BlockSize(tech);
		    data.m_str = "";
		    try
		    {
		    	int		i = firstBlock;
		    	int		remainingBytes = numBytes;
		    	byte[]	UUID;
		    	
		        // The tag's UID is reused as the address in every read command.
		        UUID = tag.getId();
		    	tech.connect();
		    	while (remainingBytes > 0)
		    	{
		    		byte	response[] = readIso15693Block(tech, i, UUID);
		    		
		    		data.m_str += CUtil.ByteAToString(response, Math.min(blockSize, remainingBytes));
		    		remainingBytes -= Math.min(blockSize, remainingBytes);
		    		i++;
				}
			    tech.close();
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	tech.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		    return "";
		}
		return "Unknown tag type or tag type is currently not supported by Kalipso!";
	}
	
	/**
	 * Ends any publish: only the device push (state 1) has adapter registrations to undo, while
	 * the tag states just need publishState and pendingMessage reset. When not connected nothing
	 * is reset and an error is returned.
	 */
	public String	StopPublishingMessage()
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		if (publishState == 1)
		{
			nfcAdapter.setOnNdefPushCompleteCallback(null, form);
			nfcAdapter.setNdefPushMessage(null, form);
		}
		publishState = 0;
		pendingMessage = null;
		return "";
	}
	
	/**
	 * Transceives the command bytes with the stored tag and puts the raw reply, converted by
	 * CUtil, into response.m_str. Type 0 tries Mifare Classic, Mifare Ultralight, NfcV, IsoDep,
	 * NfcA, NfcB and NfcF in that order and uses only the first the tag supports; an error there
	 * is returned without trying the next one. Types 1 to 3 each require one technology.
	 */
	public String	TagSendCommand(final int tagType, final String command, final StringP response)
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		if (tag == null)
			return "No tag present!";
		if (tagType == 0)
		{
			// Converted once up front, since the same bytes may go to any of the seven
			// technologies below.
			byte			capdu[] = CUtil.StringToByteA(command);
		    MifareClassic	t1 = MifareClassic.get(tag);

		    if (t1 != null)
		    {
			    try
			    {
			    	t1.connect();
			    	response.m_str = CUtil.ByteAToString(t1.transceive(capdu));
			    	t1.close();
			    	return "";
			    }
			    catch (Exception e) 
			    {
				    try
				    {
				    	t1.close();
				    }
				    catch (Exception e1) 
				    {
				    }
			    	return CUtil.ExceptionMessage(e);
			    }
		    }
		    MifareUltralight	t2 = MifareUltralight.get(tag);

		    if (t2 != null)
		    {
			    try
			    {
			    	t2.connect();
			    	response.m_str = CUtil.ByteAToString(t2.transceive(capdu));
			    	t2.close();
			    	return "";
			    }
			    catch (Exception e) 
			    {
				    try
				    {
				    	t2.close();
				    }
				    catch (Exception e1) 
				    {
				    }
			    	return CUtil.ExceptionMessage(e);
			    }
		    }
		    NfcV	t3 = NfcV.get(tag);

		    if (t3 != null)
		    {
			    try
			    {
			    	t3.connect();
			    	response.m_str = CUtil.ByteAToString(t3.transceive(capdu));
			    	t3.close();
			    	return "";
			    }
			    catch (Exception e) 
			    {
				    try
				    {
				    	t3.close();
				    }
				    catch (Exception e1) 
				    {
				    }
			    	return CUtil.ExceptionMessage(e);
			    }
		    }
		    IsoDep	t4 = IsoDep.get(tag);

		    if (t4 != null)
		    {
			    try
			    {
			    	t4.connect();
			    	response.m_str = CUtil.ByteAToString(t4.transceive(capdu));
			    	t4.close();
			    	return "";
			    }
			    catch (Exception e) 
			    {
				    try
				    {
				    	t4.close();
				    }
				    catch (Exception e1) 
				    {
				    }
			    	return CUtil.ExceptionMessage(e);
			    }
		    }
			NfcA	t5 = NfcA.get(tag);

		    if (t5 != null)
		    {
			    try
			    {
			    	t5.connect();
			    	response.m_str = CUtil.ByteAToString(t5.transceive(capdu));
			    	t5.close();
			    	return "";
			    }
			    catch (Exception e) 
			    {
				    try
				    {
				    	t5.close();
				    }
				    catch (Exception e1) 
				    {
				    }
			    	return CUtil.ExceptionMessage(e);
			    }
		    }
			NfcB	t6 = NfcB.get(tag);

		    if (t6 != null)
		    {
			    try
			    {
			    	t6.connect();
			    	response.m_str = CUtil.ByteAToString(t6.transceive(capdu));
			    	t6.close();
			    	return "";
			    }
			    catch (Exception e) 
			    {
				    try
				    {
				    	t6.close();
				    }
				    catch (Exception e1) 
				    {
				    }
			    	return CUtil.ExceptionMessage(e);
			    }
		    }
			NfcF	t7 = NfcF.get(tag);

		    if (t7 != null)
		    {
			    try
			    {
			    	t7.connect();
			    	response.m_str = CUtil.ByteAToString(t7.transceive(capdu));
			    	t7.close();
			    	return "";
			    }
			    catch (Exception e) 
			    {
				    try
				    {
				    	t7.close();
				    }
				    catch (Exception e1) 
				    {
				    }
			    	return CUtil.ExceptionMessage(e);
			    }
		    }
			return "Unknown tag type or tag type is currently not supported by Kalipso!";
		}
		else if (tagType == 1)
		{
		    MifareClassic	t1 = MifareClassic.get(tag);

		    if (t1 == null)
		    	return "Tag is not Mifare Classic!";
		    try
		    {
		    	t1.connect();
		    	response.m_str = CUtil.ByteAToString(t1.transceive(CUtil.StringToByteA(command)));
		    	t1.close();
		    	return "";
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	t1.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		}
		else if (tagType == 2)
		{
		    MifareUltralight	t1 = MifareUltralight.get(tag);

		    if (t1 == null)
		    	return "Tag is not Mifare Ultralight!";
		    try
		    {
		    	t1.connect();
		    	response.m_str = CUtil.ByteAToString(t1.transceive(CUtil.StringToByteA(command)));
		    	t1.close();
		    	return "";
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	t1.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		}
		else if (tagType == 3)
		{
		    NfcV	t1 = NfcV.get(tag);

		    if (t1 == null)
		    	return "Tag is not ISO15693!";
		    try
		    {
		    	t1.connect();
		    	response.m_str = CUtil.ByteAToString(t1.transceive(CUtil.StringToByteA(command)));
		    	t1.close();
		    	return "";
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	t1.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		}
		return "Unknown tag type or tag type is currently not supported by Kalipso!";
	}
	
	/**
	 * Writes data to the stored tag from firstBlock onwards in the technology's unit size, taking
	 * chunks of that many characters converted through CUtil. A final shorter chunk is merged by
	 * reading the unit first and overwriting its leading bytes, so the rest of that unit keeps its
	 * old contents. On error it closes and returns the message, and units already written stay
	 * written.
	 */
	public String	WriteTag(final int tagType, final int firstBlock, final String data)
	{
		if (nfcAdapter == null)
			return "Not connected to NFC device!";
		if (tag == null)
			return "No tag present!";
		if (tagType == 1)
		{
		    MifareClassic	tech = MifareClassic.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not Mifare Classic!";
		    // The block index is an int, so indexes above 127 stay positive.
		    int     i = firstBlock;
		    int     dataLen = data.length();
		    int     pos = 0;
		    
		    try
		    {
		    	tech.connect();
		    	try
		    	{
		    		// As in ReadTag, only the sector of firstBlock is authenticated with the
		    		// default key A, and a failure is ignored.
		    		tech.authenticateSectorWithKeyA(tech.blockToSector(firstBlock), MifareClassic.KEY_DEFAULT);
				}
		    	catch (Exception e) 
				{
				}
		    	while (dataLen > 0)
		    	{
		    		byte    bList[];

		    		// E.g. 20 characters from block 4: block 4 gets characters 0 to 15, then block
		    		// 5 is read, its first 4 bytes are replaced with characters 16 to 19 and it is
		    		// written back.
		    		if (dataLen < 16)
		    		{
		    			bList = tech.readBlock(i);
		    			System.arraycopy(CUtil.StringToByteA(CUtil.StringMid(data, pos, dataLen)), 0, bList, 0, dataLen);
		    			pos += dataLen;
		    			dataLen -= dataLen;
		    		}
		    		else
		    		{
		    			bList = CUtil.StringToByteA(CUtil.StringMid(data, pos, 16));
		    			pos += 16;
		    			dataLen -= 16;
		    		}
		    		tech.writeBlock(i, bList);
		    		i++;
				}
			    tech.close();
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	tech.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		    return "";
		}
		else if (tagType == 2)
		{
		    MifareUltralight	tech = MifareUltralight.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not Mifare Ultralight!";
		    int     i = firstBlock;
		    int     dataLen = data.length();
		    int     pos = 0;
		    
		    try
		    {
		    	tech.connect();
		    	while (dataLen > 0)
		    	{
		    		byte    bList[];

		    		// Pages are 4 bytes; e.g. 6 characters from page 4 write characters 0 to 3 to
		    		// page 4, then 4 and 5 over the start of page 5.
		    		if (dataLen < 4)
		    		{
		    			bList = tech.readPages(i);
		    			byte	newBList[] = new byte[4];
		    			
		    			// readPages returns 16 bytes covering four pages, so only the first page's
		    			// 4 bytes are kept for writePage.
		    			System.arraycopy(bList, 0, newBList, 0, 4);
		    			System.arraycopy(CUtil.StringToByteA(CUtil.StringMid(data, pos, dataLen)), 0, newBList, 0, dataLen);
		    			pos += dataLen;
		    			dataLen -= dataLen;
		    			bList = newBList;
		    		}
		    		else
		    		{
		    			bList = CUtil.StringToByteA(CUtil.StringMid(data, pos, 4));
		    			pos += 4;
		    			dataLen -= 4;
		    		}
		    		tech.writePage(i, bList);
		    		i++;
				}
			    tech.close();
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	tech.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		    return "";
		}
		else if (tagType == 3)
		{
		    NfcV	tech = NfcV.get(tag);
    	
		    if (tech == null)
		    	return "Tag is not ISO15693!";
		    // The block index is held in a byte here; readIso15693Block and writeIso15693Block
		    // send only its low 8 bits.
		    byte    i = (byte)firstBlock;
		    int     dataLen = data.length();
		    int     pos = 0;
	   	    final int   blockSize = getIso15693BlockSize(tech);
		    
		    try
		    {
		    	byte[]	UUID;
		    	
		        UUID = tag.getId();
		    	tech.connect();
		    	while (dataLen > 0)
		    	{
		    		byte    bList[];

		    		// The short final chunk is merged into the block read back from the tag, which
		    		// must come back exactly blockSize bytes long to pass the length check in
		    		// writeIso15693Block.
		    		if (dataLen < blockSize)
		    		{
		    			bList = readIso15693Block(tech, i, UUID);
		    			System.arraycopy(CUtil.StringToByteA(CUtil.StringMid(data, pos, dataLen)), 0, bList, 0, dataLen);
		    			pos += dataLen;
		    			dataLen -= dataLen;
		    		}
		    		else
		    		{
		    			bList = CUtil.StringToByteA(CUtil.StringMid(data, pos, blockSize));
		    			pos += blockSize;
		    			dataLen -= blockSize;
		    		}
		    		writeIso15693Block(tech, i, bList, UUID, blockSize);
		    		i++;
				}
			    tech.close();
		    }
		    catch (Exception e) 
		    {
			    try
			    {
			    	tech.close();
			    }
			    catch (Exception e1) 
			    {
			    }
		    	return CUtil.ExceptionMessage(e);
		    }
		    return "";
		}
		return "Unknown tag type or tag type is currently not supported by Kalipso!";
	}

	
	//   Method to check if NFC Beam is enabled or not 
	 public boolean isAndroidBeamEnabled(Context ctx) 
	 {
	     // Stays false when the adapter is null or reflection cannot find or call the method, so
	     // such devices are treated as having Beam off.
	     boolean isBeamEnabled = false; // Default return value

	     try {
	    	if (nfcAdapter != null)
	    	{
	         // Call the "isNdefPushEnabled" method through reflection
	         Method m = Class.forName(nfcAdapter.getClass().getName()).getDeclaredMethod("isNdefPushEnabled");
	         // getDeclaredMethod only finds a method declared directly on the adapter's runtime
	         // class, not an inherited one; the boxed result is unboxed into the flag.
	         isBeamEnabled = (Boolean) m.invoke(nfcAdapter);
	         // Return whether BOTH NFC and Android Beam is enabled
	         return (isNfcEnabled(ctx) && isBeamEnabled);
	    	}
	     } 
	     catch (NoSuchMethodException e) // Ignore
		 {
	     } 
	     catch (ClassNotFoundException e) // Ignore
		 {
	     } 
	     catch (InvocationTargetException e) // Ignore
		 {
	     } 
	     catch (IllegalAccessException e) // Ignore
		 {
	     } 
	     catch (IllegalArgumentException e) // Ignore
		 {
	     }

	     return isBeamEnabled;
	 }	
	
	//  Method to check if NFC is enabled or not
	public boolean	isNfcEnabled(final Context ctx) 
	{
	    // Without an adapter, before Connect or after Disconnect, NFC counts as disabled.
	    if (nfcAdapter != null) 
	    {
	        return (nfcAdapter.isEnabled()); 
	    }

	    return false;
	  }
}
