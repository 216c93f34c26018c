package com.milerel.kclientlibv50;

import android.content.Context;

import com.zebra.rfid.api3.ACCESS_OPERATION_CODE;
import com.zebra.rfid.api3.ACCESS_OPERATION_STATUS;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.DYNAMIC_POWER_OPTIMIZATION;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.FILTER_ACTION;
import com.zebra.rfid.api3.GPI_PORT_STATE;
import com.zebra.rfid.api3.GPO_PORT_STATE;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.INVENTORY_STATE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.LOCK_DATA_FIELD;
import com.zebra.rfid.api3.LOCK_PRIVILEGE;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.PreFilters;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RegionInfo;
import com.zebra.rfid.api3.RegulatoryConfig;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.SESSION;
import com.zebra.rfid.api3.SL_FLAG;
import com.zebra.rfid.api3.STATE_AWARE_ACTION;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.SupportedRegions;
import com.zebra.rfid.api3.TARGET;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;
import com.zebra.rfid.api3.UNIQUE_TAG_REPORT_SETTING;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CMotorola_RFID_Interface implements RfidEventsListener {

	// RFID vars
	Readers					readers				    = null;				// Reader manager.
	RFIDReader				reader				    = null;				// Active RFID reader.
	boolean					inventoryRunning	     = false;			 // Has an inventory been started?
	DYNAMIC_POWER_OPTIMIZATION  savedDpoState;		// Used to restore DPO.
	String					tagLabel			     = "";
	String					rssiLabel		   		  = "";
	String					antennaLabel	   		  = "";
	AtomicBoolean			readSignal	   		   = new AtomicBoolean( false );
	boolean 				gpiReady				   = false;
	ArrayList<IntP>         gpiPortQueue 	    = null;
	ArrayList<IntP>         gpiStateQueue       = null;
	Antennas.SingulationControl  savedSingulation    = null;
	int						accessBank			     = -1;
	Hashtable<String,Boolean> seenTags				 = null;
	private boolean			m_uniqueReportSupported;		// Is unique tag report supported?

	/**
	 * Connects to a reader found through the given transport.
	 * @param context
	 * @param settings
	 * @param antenna
	 * @param transport
	 * @return description of result.
	 */
	private String connectByTransport( Context context, String settings, int antenna,
									   ENUM_TRANSPORT transport ) {
  
		String initError = "No device found!";

		// Initiate connection.
		disconnect();							// Shut down any current connection.

		// Load reader manager.
		try {

		    // Attempt to locate reader.
		    readers = new Readers( context, transport );				// Init reader manager.
		    ArrayList<ReaderDevice> devices = readers.GetAvailableRFIDReaderList();
		    int deviceCount = 0;									        // Get available readers.
  
		    if ( devices != null )
				deviceCount = devices.size();

		    if ( deviceCount == 0 ) {								        // If no reader found...
			
		    	readers.Dispose();
		    	readers = null;
		    	return initError;									        // Report error.
			}
  
		    // Locate correct reader.
		    String address = settings.replace( ":", "" ).replace( "-", "" );
		    ReaderDevice active = null;
		    String mac = null;
			for ( ReaderDevice device : devices ) {
				mac = device.getAddress().replace( ":", "" ).replace( "-", "" );
				// Addresses are compared with ':' and '-' removed and without regard to case, so
				// "00:1A-2b" matches "001a2B". An empty setting takes the first reader listed.
				if ( address.equals( "" ) || address.equalsIgnoreCase( mac ) ) {
					active = device;
					break;
				}
			}

		    // Bail on invalid reader.
		    if ( active == null ) {
				readers.Dispose();
				readers = null;
				if ( address.equals( "" ) )
					return "No rfid device found!";
				return "Specified rfid device not found!";
			}

		    reader = active.getRFIDReader();
  
		    // Establish connection.
		    if ( antenna != 0 )							// If not connecting with default antenna...
	    		reader.setPort( antenna );				// Set desired antenna.

			if ( ! reader.isConnected() ) {					// If not already connected...
				// If the connection fails, any pending access is stopped and the link is dropped,
				// then the connection is retried exactly once. A second failure reaches the outer
				// catch.
				try {
					reader.connect();
				} catch (OperationFailureException ofe) {
					// Stop any pending access, drop the connection and retry once.
					try {
						reader.Actions.TagAccess.stopAccess();
					} catch ( Exception ignore ) {}
					try {
						reader.disconnect();
					} catch ( Exception ignore ) {}
					reader.connect();
				}
			}
		
	    	reader.Events.addEventsListener( this );		// Add event handler.
			
			// Enable RFID / handheld trigger events.
			reader.Events.setTagReadEvent( true );
			reader.Events.setHandheldEvent( true );
			
		} catch ( Exception exception ) {						// Connection error.
			disconnect();										// Shut down any partial connection.
			return describeError( exception );						    // Inform caller.
		}

		// Retrieve current dpo state.
		try {
			// A null value means the DPO state could not be read. The later DPO disable and
			// restore steps are all skipped in that case.
			savedDpoState = reader.Config.getDPOState();
		} catch ( Exception ignore ) {
			savedDpoState = null;
		}

		// Check unique report support.
		try {
			
			//Test for support.
			reader.Config.getUniqueTagReport();				// Test for unique tag report support.
			m_uniqueReportSupported = true;			        // Unique states are supported.

		} catch ( Exception ignore ) {
			m_uniqueReportSupported = false;					// Unique states are not supported.
		}
 
		// Success.
		inventoryRunning = false;				// No inventory active.
		gpiReady = false;						// No GPI port enabled.
		return "";								// Assume success.

	}

	/**
	 * Connects to a network reader.
	 * @param context
	 * @param address
	 * @param port
	 * @return error message, or empty string on success.
	 */
	private String connectNetwork( Context context, String address, int port ) {

		// Setup connection.
		disconnect();							// Shut down any current connection.

		try {

		    // Prepare reader object.
			reader = new RFIDReader( address, port, 0 );
  
			// Connect to reader.
			if ( ! reader.isConnected() ) {				// If not already connected...
				// If the connection fails, any pending access is stopped and the link is dropped,
				// then the connection is retried exactly once. A second failure reaches the outer
				// catch.
				try {
					reader.connect();
				} catch (OperationFailureException ofe) {
					// Stop any pending access, drop the connection and retry once.
					try {
						reader.Actions.TagAccess.stopAccess();
					} catch ( Exception ignore ) {}
					try {
						reader.disconnect();
					} catch ( Exception ignore ) {}
					reader.connect();
				}
		    }
		    
	    	reader.Events.addEventsListener( this );		// Add event handler.
			
			// Enable RFID / handheld trigger events.
			reader.Events.setTagReadEvent( true );
			reader.Events.setHandheldEvent( true );
			
		} catch ( Exception exception ) {						// Connection error.
			disconnect();										// Shut down any partial connection.
			return describeError( exception );						    // Inform caller.
		}

		// Retrieve current dpo state.
		try {
			// A null value means the DPO state could not be read. The later DPO disable and
			// restore steps are all skipped in that case.
			savedDpoState = reader.Config.getDPOState();
		} catch ( Exception ignore ) {
			savedDpoState = null;
		}

		// Check unique report support.
		try {
			
			//Test for support.
			reader.Config.getUniqueTagReport();				// Test for unique tag report support.
			m_uniqueReportSupported = true;			        // Unique states are supported.

		} catch ( Exception ignore ) {
			m_uniqueReportSupported = false;					// Unique states are not supported.
		}
 
		// Success.
		inventoryRunning = false;				// No inventory active.
		gpiReady = false;						// No GPI port enabled.
		return "";
		
	}
	
	/**
	 * Connect to an RFID reader.
	 * @param context - parent activity context.
	 * @param settings - search criteria, or IP address.
	 * @param antenna - antenna number, or port.
	 * @return description of result.
	 */
	String connect( Context context, String settings, int antenna ) {

		String ret, ret2, ret3;
		
		// Perform connection according to requested settings.
		if ( ! settings.equals( "" ) ) {						// Connect with search criteria.
			// A '.' in the setting means an IP address and a ':' means a MAC address. Any other
			// text is tried over Bluetooth first and then over the network, and both errors are
			// joined with CRLF on failure.
			if ( settings.contains( "." ) )						// Connect with IP address.
				return connectNetwork( context, settings, antenna );
			if ( settings.contains( ":" ) )						// Connect with mac adddress.
				return connectByTransport( context, settings, antenna,
											  ENUM_TRANSPORT.BLUETOOTH );

			// Otherwise try BT transport first.  If that fails, try using a
			// network connection.
			ret = connectByTransport( context, settings, antenna, ENUM_TRANSPORT.BLUETOOTH );
			if ( ret.equals( "" ) )								// If success...
				return ret;
			ret2 = connectNetwork( context, settings, antenna );
			if ( ret2.equals( "" ) )							// If success...
				return ret2;
			return ret + "\r\n" + ret2;

		}

		// Without settings, try the serial, USB and BT transports in turn and
		// connect to the first reader found.
		ret = connectByTransport( context, settings, antenna, ENUM_TRANSPORT.SERVICE_SERIAL );
		if ( ret.equals( "" ) )									// If success...
			return ret;
		ret2 = connectByTransport( context, settings, antenna, ENUM_TRANSPORT.SERVICE_USB );
		if ( ret2.equals( "" ) )								// If success...
			return ret2;
		ret3 = connectByTransport( context, settings, antenna, ENUM_TRANSPORT.BLUETOOTH );
		if ( ret3.equals( "" ) )								// If success...
			return ret3;
		return ret + "\r\n" + ret2 + "\r\n" + ret3;
			
	}
	
	/**
	 * Disconnect from the active reader.
	 * @return description of result.
	 */
	String disconnect() {

		// Shut down reader.
		try {

			// Any running inventory is stopped before the link is closed, so the reader is not
			// left inventorying.
			if ( reader != null ) {
				if ( inventoryRunning )
					stopInventory();
				if ( reader.isConnected() )
					reader.disconnect();
				reader = null;
			}

			if ( readers != null ) {
				readers.Dispose();
				readers = null;
			}
			
		} catch ( Exception exception ) {
			return CUtil.ExceptionMessage( exception );
		}

		inventoryRunning = false;
		gpiReady = false;
		return "";

	}
	
	/**
	 * Retrieves the capabilities of the connected RFID reader.
	 * @param rssiStrings
	 * @param rssiIndex
	 * @param powerStrings
	 * @param powerIndex
	 * @param freqStrings
	 * @param freqIndex
	 * @param tagPopulation
	 * @param session
	 * @param regionStrings
	 * @param regionIndex
	 * @return description of result.
	 */
	String getCapabilities( StringP rssiStrings, IntP rssiIndex, StringP powerStrings, IntP powerIndex,
			 				StringP freqStrings, IntP freqIndex, IntP tagPopulation, IntP session,
			 				StringP regionStrings, IntP regionIndex ) {

		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}

	    // Request settings as requested by caller.
		try {

			// Obtain available rssi, power and frequency settings.
			if ( ( rssiStrings != null ) || ( powerStrings != null ) || ( freqStrings != null ) ) {

				if ( rssiStrings != null ) {

					// Obtain list of available rssi values.
				    int[] rssiValues = reader.ReaderCapabilities.getReceiveSensitivityValues();
				    rssiStrings.m_str = "";
				    if ( ( rssiValues != null ) && ( rssiValues.length > 0 ) ) {
				    	rssiStrings.m_str = CUtil.IntToString( rssiValues[ 0 ] );
					    for ( int i = 1; i < rssiValues.length; i ++ )
					    	rssiStrings.m_str += '\r' + CUtil.IntToString( rssiValues[ i ] );
				    }
				    
				}
			
				if ( powerStrings != null ) {

					// Obtain list of available power levels.
				    int[] powerValues = reader.ReaderCapabilities.getTransmitPowerLevelValues();
				    powerStrings.m_str = "";
				    if ( ( powerValues != null ) && ( powerValues.length > 0 ) ) {
				    	powerStrings.m_str = CUtil.IntToString( powerValues[ 0 ] );
					    for ( int i = 1; i < powerValues.length; i ++ )
					    	powerStrings.m_str += '\r' + CUtil.IntToString( powerValues[ i ] );
				    }

				}
			
				if ( freqStrings != null ) {

					// Build list of available frequencies.
					freqStrings.m_str = "";
					if ( reader.ReaderCapabilities.isHoppingEnabled() ) {
						for ( int i = 0; i < reader.ReaderCapabilities.FrequencyHopInfo.Length(); i ++ ) {
							int[] hopValues = reader.ReaderCapabilities.FrequencyHopInfo.getFrepuencyHopTablesInfo( i )
									.getFrequencyHopValues();
		    				String loc;
						    if ( ( hopValues != null ) && ( hopValues.length > 0 ) ) {
						    	loc = CUtil.IntToString( hopValues[ 0 ] );
							    for ( int j = 1; j < hopValues.length; j ++ ) {
							    	loc += ';' + CUtil.IntToString( hopValues[ j ] );
							    }
						    } else
						    	loc = "";
						    if ( i > 0 )
								freqStrings.m_str += '\r';
							freqStrings.m_str += loc;
						}
					} else {
						int[] freqValues = reader.ReaderCapabilities.getFixedFreqValues();
					    if ( ( freqValues != null ) && ( freqValues.length > 0 ) ) {
					    	freqStrings.m_str = CUtil.IntToString( freqValues[ 0 ] );
						    for ( int i = 1; i < freqValues.length; i ++ )
						    	freqStrings.m_str += '\r' + CUtil.IntToString( freqValues[ i ] );
					    }
					}

				}

			}

			// Obtain the active rssi, power and frequency settings.
			if ( ( rssiIndex != null ) || ( powerIndex != null ) || ( freqIndex != null ) ) {
				// Antenna 1 is read as representative, since the setters below apply a single
				// configuration to every antenna.
				Antennas.AntennaRfConfig arc = reader.Config.Antennas.getAntennaRfConfig( 1 );
				if ( rssiIndex != null ) {
					rssiIndex.value = arc.getReceiveSensitivityIndex();
				}
				if ( powerIndex != null ) {
					powerIndex.value = arc.getTransmitPowerIndex();
				}
				if ( freqIndex != null ) {
					freqIndex.value = arc.getTransmitFrequencyIndex();
				}
			}
			
			// Obtain active population and session.
			if ( ( tagPopulation != null ) || ( session != null ) ) {
				if ( tagPopulation != null )
					 tagPopulation.value = reader.Config.Antennas.getSingulationControl( 1 ).getTagPopulation();
				if ( session != null )
					session.value = reader.Config.Antennas.getSingulationControl( 1 ).getSession().ordinal;
			}
			
			// Obtain list of regions and active region.
			if ( ( regionStrings != null ) || ( regionIndex != null ) ) {
				RegulatoryConfig config = null;
				if ( regionIndex != null )
					config = reader.Config.getRegulatoryConfig();
				if ( regionStrings != null )
					regionStrings.m_str = "";
				SupportedRegions regions = reader.ReaderCapabilities.SupportedRegions;
				if ( ( regions != null) && ( regions.length() > 0 ) ) {
					for ( int i = 0; i < regions.length(); i ++ ) {
						if ( regionStrings != null ) {
							if ( i > 0 )
								regionStrings.m_str += '\r';
							regionStrings.m_str += regions.getRegionInfo( i ).getName();
						}
						if ( regionIndex != null ) {
				    		// regionIndex stays unchanged if the current region matches no
				    		// supported region.
				    		if ( config.getRegion().equals( regions.getRegionInfo( i ).getRegionCode() ) )
								regionIndex.value = i;
						}
					}
				}
			}
			
		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		// Success
		return "";
		
	}
	
	/**
	 * Handles read events.  Called by RFID framework.
	 */
	@Override
	public void eventReadNotify( RfidReadEvents readEvent ) {

		if ( inventoryRunning ) {								// If inventory active (async)...

			CMyFormDlg form = CDadosCarregados.m_topForm;	        // Display anything received.

			// A value of -1 means a plain inventory, whose tags are pulled from the reader's
			// repository. Any other value means an access sequence, whose data arrives attached to
			// each event.
			if ( accessBank == -1 ) {

				// Report tags collected by a plain inventory.
				TagData[] tagList = reader.Actions.getReadTags( 100 );
				while ( ( tagList != null ) && ( tagList.length != 0 ) ) {
					if ( form != null ) {							// If form active...
				    	int len = tagList.length;						// Report every tag read.
						for ( int i = 0; i < len; ++ i )
			    		{
			    			TagData tag = tagList[ i ];
						
			    			// Handle scan canceled.
							if ( ! inventoryRunning )				// If inventory was canceled...
								return;

							// If we've reported this tag before, and unique state in
							// software is needed, don't report.
							String id = tag.getTagID();
							if ( seenTags != null ) {
								if ( seenTags.containsKey( id ) )
									continue;
								seenTags.put( id, true );
							}
							
							// There is one slot for the ID, plus one for RSSI and one for the
							// antenna when their labels are not empty.
							String[] lblList = new String[ 1 + ( ( ! rssiLabel.equals( "" ) ) ? 1 : 0 ) + ( ( ! antennaLabel.equals( "" ) ) ? 1 : 0 ) ];
							String[] valList = new String[ 1 + ( ( ! rssiLabel.equals( "" ) ) ? 1 : 0 ) + ( ( ! antennaLabel.equals( "" ) ) ? 1 : 0 ) ];
							boolean[] secList = new boolean[ 1 + ( ( ! rssiLabel.equals( "" ) ) ? 1 : 0 ) + ( ( ! antennaLabel.equals( "" ) ) ? 1 : 0 ) ];
							lblList[ 0 ] = tagLabel;
							valList[ 0 ] = id;
							secList[ 0 ] = true;
							int valListIndex = 1;
							if ( ! rssiLabel.equals( "" ) ) {
								lblList[ valListIndex ] = rssiLabel;
								valList[ valListIndex ] = CUtil.IntToString( tag.getPeakRSSI() );
								secList[ valListIndex ++ ] = false;
							}
							if ( ! antennaLabel.equals( "" ) ) {
								lblList[ valListIndex ] = antennaLabel;
								valList[ valListIndex ] = CUtil.IntToString( tag.getAntennaID() );
								secList[ valListIndex ++ ] = false;
							}
				    		
							if ( form.allowsCopy ) {
								CEventRunner runner = new CEventRunner( form.uiHandler, form );
								runner.enabled = false;
					    		runner.runActionAsync( form.m_pageNumber, -2,
					    							   "S_(12)", lblList, valList, secList, null );							
							}
							
			    		}

					}
					
					tagList = reader.Actions.getReadTags( 100 );
				}

			} else {

				// Handle generic tag/bank read.
				if ( readEvent.getReadEventData() != null ) {
					TagData tag = readEvent.getReadEventData().tagData;
					if ( ( tag != null ) && ( tag.getMemoryBankData() != null ) ) {

						// Build the value used for software uniqueness and reporting.
						String id;
						// Banks 10 to 13 prefix the tag ID, so identical bank contents on
						// different tags are reported and deduplicated as separate values. Banks 0
						// to 3 use the bank data alone.
						if ( accessBank >= 10 )
							id = tag.getTagID() + tag.getMemoryBankData();
						else
							id = tag.getMemoryBankData();
						if ( seenTags != null ) {
							if ( seenTags.containsKey( id ) )
								return;
							seenTags.put( id, true );
						}

						// Report tag.
						String[] lblList = new String[ 1 + ( ( ! rssiLabel.equals( "" ) ) ? 1 : 0 ) + ( ( ! antennaLabel.equals( "" ) ) ? 1 : 0 ) ];
						String[] valList = new String[ 1 + ( ( ! rssiLabel.equals( "" ) ) ? 1 : 0 ) + ( ( ! antennaLabel.equals( "" ) ) ? 1 : 0 ) ];
						boolean[] secList = new boolean[ 1 + ( ( ! rssiLabel.equals( "" ) ) ? 1 : 0 ) + ( ( ! antennaLabel.equals( "" ) ) ? 1 : 0 ) ];
						lblList[ 0 ] = tagLabel;
						valList[ 0 ] = id;
						secList[ 0 ] = true;
						int valListIndex = 1;
						if ( ! rssiLabel.equals( "" ) ) {
							lblList[ valListIndex ] = rssiLabel;
							valList[ valListIndex ] = CUtil.IntToString( tag.getPeakRSSI() );
							secList[ valListIndex ++ ] = false;
						}
						if ( ! antennaLabel.equals( "" ) ) {
							lblList[ valListIndex ] = antennaLabel;
							valList[ valListIndex ] = CUtil.IntToString( tag.getAntennaID() );
							secList[ valListIndex ++ ] = false;
						}
			    		
						if ( ( form != null ) && form.allowsCopy ) {
							CEventRunner runner = new CEventRunner( form.uiHandler, form );
							runner.enabled = false;
							runner.runActionAsync( form.m_pageNumber, -2,
												   "S_(12)", lblList, valList, secList, null );							
						}

					}
					
				}
				
			}
			
		} else {
			
			// Outside an async inventory, the event only raises readSignal. The synchronous
			// methods poll this flag to end their wait early.
			readSignal.set( true );																		// Indicate read event occurrence.

		}
			
	}
		
	/**
	 * Handles status events.  Called by RFID framework.
	 */
	@Override
	public void eventStatusNotify( RfidStatusEvents event ) {				// Handle RFID status event

		if ( event.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT ) {

			if ( event.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED ) {

				CMyFormDlg form = CDadosCarregados.m_topForm;
				if ( ( form != null ) && form.allowsHelp ) {

					CEventRunner runner = new CEventRunner( form.uiHandler, form );
					runner.enabled = false;
		    		runner.RunEvent( form.m_pageNumber, -2, "S_(9)" );						// Fire trigger pressed event.

				}
								
			} else {

				CMyFormDlg form = CDadosCarregados.m_topForm;
				if ( ( form != null ) && form.allowsUndo ) {

					CEventRunner runner = new CEventRunner( form.uiHandler, form );
					runner.enabled = false;
		    		runner.RunEvent( form.m_pageNumber, -2, "S_(10)" );					// Fire trigger released event.

				}
			}
			
		}

		if ( event.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.GPI_EVENT ) {

			CMyFormDlg form = CDadosCarregados.m_topForm;
			if ( ( form == null ) || ! form.allowsRedo )
				return;
			
			// The reference is copied locally, so a concurrent reassignment of the field cannot
			// leave this code synchronizing on one list while null-checking another.
			ArrayList<IntP> portQueue = gpiPortQueue;
			if ( portQueue != null ) {
				synchronized ( portQueue ) {
					if ( gpiPortQueue != null ) {								// If queue still exists...
						gpiPortQueue.add( new IntP(event.StatusEventData.GPIEventData.getGPIPort()) );
					}
					if ( gpiStateQueue != null ) {
						if ( event.StatusEventData.GPIEventData.getGPIEventState() )
							gpiStateQueue.add( new IntP(1) );
						else
							gpiStateQueue.add( new IntP(0) );
					}
				}
			}
			
			CEventRunner runner = new CEventRunner( form.uiHandler, form );
			runner.enabled = false;
			// The queued port and state are removed only after the handler has run. While it runs,
			// getGpiEventData sees this event at the head of the queue.
			runner.runInBackground( form.m_pageNumber, -2, "S_(11)",
									new MyRunnable() {
										@Override
										public void MyRun() {
											// Drop the event data once the handler has run.
											ArrayList<IntP> portQueue = gpiPortQueue;
											if ( portQueue != null ) {
												synchronized ( portQueue ) {
													if ( gpiPortQueue != null ) { 								// If queue still exists...
														if ( ! gpiPortQueue.isEmpty() ) {
															gpiPortQueue.remove( 0 );
														}
													}
													if ( ( gpiStateQueue != null ) && ( ! gpiStateQueue.isEmpty() ) ) {
														gpiStateQueue.remove( 0 );
													}
												}
											}
										}
									} );

		}
		
	}
	
    /**
     * Generate an exception message.
     * @param exception
     * @return
     */
	String describeError( Exception exception ) {
		
		String m1;
		String m2;
			
		if ( exception instanceof OperationFailureException ) {			
			OperationFailureException opEx = ( OperationFailureException )exception;
			m1 = opEx.getStatusDescription();
			m2 = opEx.getVendorMessage();
			if ( m1 == null ) {
				if ( m2 == null )
					return CUtil.ExceptionMessage( exception );
				// The vendor message is used when there is no status text. The generic message is
				// used only when both are null.
				return m2;
			}
			if ( m2 == null )
				return m1;
			return m1 + "\r\n" + m2;
		} else if ( exception instanceof InvalidUsageException ) {
			InvalidUsageException invEx = ( InvalidUsageException )exception;
			m1 = invEx.getInfo();
			m2 = invEx.getVendorMessage();
			if ( m1 == null ) {
				if ( m2 == null )
					return CUtil.ExceptionMessage( exception );
				return m2;
			}
			if ( m2 == null )
				return m1;
			return m1 + "\r\n" + m2;
		}

		return CUtil.ExceptionMessage( exception );

	}
	
	/**
	 * Reads the TID bank of the first tag found, using the given access
	 * password, and returns that tag's id.
	 * @param password
	 * @return
	 * @throws Exception
	 */
	String readTidWithPassword( long password ) throws Exception {

		// Read TID from tag.
		TagAccess.ReadAccessParams params = reader.Actions.TagAccess.new ReadAccessParams();
		params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_TID );
		params.setCount( 1 );
		params.setOffset( 0 );
		params.setAccessPassword( password );
		TagData tag = null;
		
		// DPO is switched off for tag access. stopInventory puts back the saved state.
		if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
			reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );
		reader.Actions.purgeTags();
		readSignal.set( false );
		reader.Actions.TagAccess.readEvent( params, null, null );

		// The wait polls 12 times at 250 ms, so it lasts at most about 3 s before the access is
		// stopped either way.
		for ( int i = 1; i <= 12; ++i ) {
			if ( readSignal.get() )								// Wait for read event.
				break;
			CUtil.Sleep( 250 );
		}

		// Terminate read operation started above and retrieve bank data from tag.
		try {
			reader.Actions.TagAccess.stopAccess();
		} catch ( Exception ignore ) {}

		TagData[] tagList = reader.Actions.getReadTags( 1 );
		if ( ( tagList != null ) && ( tagList.length > 0 ) ) {
			tag = tagList[ 0 ];
		}

		if ( tag == null )
			throw new Exception( "No tag found!" );
		else if ( tag.getOpStatus() != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS )
			throw new Exception( "Error reading data from tag!\r\n" + tag.getOpStatus().toString() );

		return tag.getTagID();
		
	}

	String getGpiPortState( int port, BooleanP enabled, IntP state) {

		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}

		try {

			enabled.value = reader.Config.GPI.isPortEnabled( port );
			GPI_PORT_STATE portState = reader.Config.GPI.getPortState( port );
			if ( portState == GPI_PORT_STATE.GPI_PORT_STATE_LOW )
				state.value = 0;
			else if ( portState == GPI_PORT_STATE.GPI_PORT_STATE_HIGH )
				state.value = 1;
			else
				state.value = -1;

		} catch ( Exception exception ) {

			return describeError( exception );

		}

		return "";

	}

	String getGpiEventData( IntP port, IntP state ) {

		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}

		if ( gpiPortQueue != null ) {
			synchronized( gpiPortQueue ) {
				if ( ! gpiPortQueue.isEmpty() ) {
					port.value = gpiPortQueue.get( 0 ).value;
					// The state queue is filled in step with the port queue under the same lock,
					// so index 0 of each belongs to the same event.
					state.value = gpiStateQueue.get( 0 ).value;
					return "";
				}
			}
		}

		return "No event data available!\r\nCall this method from the GPI Event only";

	}

	String getGpoPortState( int port, BooleanP state ) {
		
		// Ensure reader is available.
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}

		try {

			state.value = ( reader.Config.GPO.getPortState( port ) == GPO_PORT_STATE.TRUE );

		} catch ( Exception exception ) {
			return describeError( exception );
		}

		return "";

	}

	/**
	 * Inventory method.
	 * @param tags Receives the list of tag ids, separated by 'separator'.
	 * @param separator String to use as tag separator, 1 or more chars.
	 * @param count Receives discovered tag count.
	 * @param useFilter If true, a filter is applied to the operation.
	 * @param filterData If 'useFilter' is true, filter starts with this data.
	 * @param filterBitOffset Bit offset to match when using filter.
	 * @param filterBitCount Bit count when using filter.
	 * @param rssiValues Receives the optional list of rssi values, separated by 'separator'.
	 * @param antennaValues Receives the optional list of antenna values, separated by 'separator'.
	 * @return Error message or empty string on success.
	 */
	String runInventory( StringP tags, String separator, IntP count, boolean useFilter,
						 String filterData, int filterBitOffset, int filterBitCount,
						 StringP rssiValues, StringP antennaValues ) {
		
		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
	    // Ensure an inventory isn't active and clear the tag repository.
		stopInventory();
		try {
		   reader.Actions.purgeTags();
		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
	    // Perform inventory.
		try {

			// If multiple instances of a tag possible, prepare to filter them.
			Hashtable<String,Boolean> uniqueList = new Hashtable<String,Boolean>();
			if ( m_uniqueReportSupported ) {
				// Here the reader's unique report is always enabled, and uniqueList also removes
				// repeats in software.
				if ( reader.Config.getUniqueTagReport() == UNIQUE_TAG_REPORT_SETTING.DISABLE ) {
					reader.Config.setUniqueTagReport( true );
				}
			}

			// Prepare Inventory prefilter.
			reader.Actions.PreFilters.deleteAll();			// Clear any previous filters.
			if ( useFilter ) {

				if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
					 reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );

			    // Build prefilter.
				byte[] tagPattern = CUtil.HexToByteA( filterData );
				// The bit count is capped at the pattern size. For example, a 3-byte pattern with
				// 40 requested bits is matched on 24 bits.
				if ( filterBitCount > ( tagPattern.length * 8 ) )
					filterBitCount = tagPattern.length * 8;

				PreFilters.PreFilter filter = reader.Actions.PreFilters.new PreFilter(); 			// Build filter to screen unwanted tags.

				// Prepare prefilter.
				savedSingulation = reader.Config.Antennas.getSingulationControl( 1 );
				Antennas.SingulationControl sc = reader.Config.Antennas.getSingulationControl( 1 );
				// The tags matching the filter are moved to inventoried state B, and only state B
				// is then singulated, so tags that do not match are skipped.
				sc.Action.setInventoryState( INVENTORY_STATE.INVENTORY_STATE_B );
				sc.Action.setSLFlag( SL_FLAG.SL_FLAG_DEASSERTED );
				sc.Action.setPerformStateAwareSingulationAction( true );
			
				// Antenna indices run from 1 to getLength(), and each antenna gets the same
				// settings as antenna 1.
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setSingulationControl( i, sc );

				filter.setFilterAction( FILTER_ACTION.FILTER_ACTION_STATE_AWARE );
				filter.StateAwareAction.setStateAwareAction( STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B );

				// The filter targets the inventoried flag of the session that is configured. Any
				// unlisted session falls back to S1.
				if ( sc.getSession() == SESSION.SESSION_S0 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S0 );
				else if ( sc.getSession() == SESSION.SESSION_S1 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S1 );
				else if ( sc.getSession() == SESSION.SESSION_S2 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S2 );
				else if ( sc.getSession() == SESSION.SESSION_S3 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S3 );
				else
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S1 );

				filter.setMemoryBank( MEMORY_BANK.MEMORY_BANK_EPC );
				// Under the Gen2 standard the EPC bank starts with a 16-bit CRC and a 16-bit PC
				// word. Adding 32 makes the caller's offset count from the first EPC bit, so an
				// offset of 0 becomes bit 32.
				filter.setBitOffset( filterBitOffset + 32 );									// Prepare prefilter.
				filter.setTagPatternBitCount( filterBitCount );
				filter.setTagPattern( tagPattern );

				reader.Actions.PreFilters.add( filter );

			} else {


				// Prepare prefilter.
				Antennas.SingulationControl sc = reader.Config.Antennas.getSingulationControl( 1 );
				// Without a filter, the singulation is reset to state A for all tags and
				// state-aware singulation is turned off, so earlier filter settings do not linger.
				sc.Action.setInventoryState( INVENTORY_STATE.INVENTORY_STATE_A );
				sc.Action.setSLFlag( SL_FLAG.SL_ALL );
				sc.Action.setPerformStateAwareSingulationAction( false );
			
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setSingulationControl( i, sc );

			}

			// Perform inventory.
			readSignal.set( false );

	        reader.Events.setAttachTagDataWithReadEvent( false );
			reader.Actions.Inventory.perform();

			// Wait for results to arrive.
			for ( int i = 1; i <= 12; ++i ) {
				if ( readSignal.get() )
					break;
				CUtil.Sleep( 250 );
			}

			// This extra pause gives the reader time to report more tags after the first read
			// event, before the inventory is stopped.
			CUtil.Sleep( 100 );

			// Stop inventory operation and collect results.	
			reader.Actions.Inventory.stop();

			// Remove prefilter and restore inventory state settings.
			if ( savedSingulation != null ) {
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setSingulationControl( i, savedSingulation );
				savedSingulation = null;
			}
			
			// Collect the ids of the tags read, once each.
			count.value = 0;
			TagData[] tagList = reader.Actions.getReadTags( 100 );
			while ( ( tagList != null ) && ( tagList.length != 0 ) ) {
		    	int len = tagList.length;
				for ( int i = 0; i < len; ++ i )
		    	{
		    		TagData tag = tagList[ i ];
		    		String id = tag.getTagID();
		    		// Each ID is counted once. The separator goes before every entry except the
		    		// first, so "A", "B" becomes "A" + separator + "B".
		    		if ( ! uniqueList.containsKey( id )  ) {
			    		uniqueList.put( id, true );
			    		if ( ++ count.value > 1 ) {
				    		tags.m_str += separator;
				    		if ( rssiValues != null )
			    				rssiValues.m_str += separator;
				    		if ( antennaValues != null )
			    				antennaValues.m_str += separator;
			    		}
		    			tags.m_str += id;
			    		if ( rssiValues != null )
		    				rssiValues.m_str += CUtil.IntToString( tag.getPeakRSSI() );
			    		if ( antennaValues != null ) {
		    				antennaValues.m_str += CUtil.IntToString( tag.getAntennaID() );
			    		}
		    		}
		    	}
				tagList = reader.Actions.getReadTags( 100 );
			}

		} catch ( Exception exception ) {

			return describeError( exception );

		}
		
		// Success.
		return "";

	}
	
	/**
	 * Kill the active tag.
	 * @param tagId optional
	 * @param password
	 * @return description of result.
	 */
	String killTag( String tagId, String password ) {

		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
		try {

			// Disable DPO configuration setting.
			if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
				 reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );

			// Ensure we have a target ID.
			if ( tagId.equals( "" ) )
				tagId = readTidWithPassword( CUtil.StringToLong( password ) );
		
			// Prepare tag operation data structures.
			TagAccess.KillAccessParams params = reader.Actions.TagAccess.new KillAccessParams();
			params.setKillPassword( CUtil.StringToLong( password ) );

			// Kill specified tag
			reader.Actions.TagAccess.killWait( tagId, params, null );
			reader.Actions.purgeTags();

		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		return "";

	}
	
	/**
	 * Read tag memory
	 * @param tagId optional
	 * @param bank
	 * @param offset
	 * @param byteCount
	 * @param value
	 * @param password
	 * @return
	 */
	String readTagMemory( String tagId, int bank, int offset, int byteCount, StringP value, String password ) {
		
		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
		// Gen2 memory is addressed in 16-bit words, so byte values must be even. For example,
		// offset 4 with count 6 becomes word 2 with count 3.
		if ( ( byteCount % 2 ) != 0 )
			return "Byte count must be multiple of 2!";
		if ( ( offset % 2 ) != 0 )
			return "Byte offset must be multiple of 2!";
		
		// Prepare tag operation data structures.
		TagAccess.ReadAccessParams params = reader.Actions.TagAccess.new ReadAccessParams();
		// Bank 0 maps to reserved, 1 to EPC, and 2 or 10 to TID. Every other value maps to user
		// memory.
		if ( bank == 0  )
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_RESERVED );
		else if ( bank == 1 )
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_EPC );
		else if ( bank == 2 || bank == 10 )
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_TID );
		else
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_USER );
		params.setCount( byteCount / 2 );
		params.setOffset( offset / 2 );
		params.setAccessPassword( CUtil.StringToLong( password ) );

		try {

			// Disable DPO configuration setting.
			if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
				 reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );
			reader.Actions.purgeTags();

			// Read data from tag.
			TagData tag;
			// With no tag ID given, the first tag that answers within the wait is read.
			if ( tagId.equals("") ) {
				tag = null;
				readSignal.set( false );
				reader.Actions.TagAccess.readEvent( params, null, null );
				// The wait polls 12 times at 250 ms, so it lasts at most about 3 s before the
				// access is stopped either way.
				for ( int i = 1; i <= 12; ++ i ) {
					if ( readSignal.get() )								// Wait for read event.
						break;
					CUtil.Sleep( 250 );
				}
				try {
					reader.Actions.TagAccess.stopAccess();
				} catch ( Exception ignore ) {}
				TagData[] tagList = reader.Actions.getReadTags( 1 );
				if ( ( tagList != null ) && ( tagList.length > 0 ) ) {
					tag = tagList[ 0 ];
				}
			} else
			    tag = reader.Actions.TagAccess.readWait( tagId, params, null );

			if ( tag == null )												// If no tag found...
				return "Tag not found!";
			else if ( tag.getOpStatus() != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS )
				return "Error reading data from tag!\r\n" + tag.getOpStatus().toString();
			else if ( tag.getMemoryBankData() == null )
				return "Error reading data from tag!";

			value.m_str = CUtil.CleanHexString( tag.getMemoryBankData(), false );

		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		return "";

	}
	
	/**
	 * Set the radio configuration.
	 * @param rssi
	 * @param power
	 * @param frequency
	 * @param population
	 * @param session
	 * @param region
	 * @return
	 */
	String setRadioConfig( IntP rssi, IntP power, IntP frequency,
						   IntP population, IntP session, IntP region) {
		
		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
		try {

			// Set RSSI, power and frequency values.
			if ( ( rssi != null ) || ( power != null ) || ( frequency != null ) ) {
				// The configuration of antenna 1 is edited and then copied to every antenna.
				Antennas.AntennaRfConfig arc = reader.Config.Antennas.getAntennaRfConfig( 1 );
				if ( rssi != null )
					arc.setReceiveSensitivityIndex( rssi.value );
				if ( power != null )
					arc.setTransmitPowerIndex( power.value );
				if ( frequency != null )
					arc.setTransmitFrequencyIndex( frequency.value );
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setAntennaRfConfig( i, arc );
			}
			
			// Set session and population values.
			if ( ( population != null ) || ( session != null ) ) {
				Antennas.SingulationControl sc = reader.Config.Antennas.getSingulationControl( 1 );
				if ( population != null )
					sc.setTagPopulation( ( short )population.value );
				if ( session != null )
					sc.setSession( SESSION.GetSession( session.value ) );
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setSingulationControl( i, sc );
			}
			
			// Set region.
			if ( region != null ) {
				RegulatoryConfig config = reader.Config.getRegulatoryConfig();
				if ( region.value >= reader.ReaderCapabilities.SupportedRegions.length() ) {
					throw new Exception( "Region index out of range!" );
				}
				// The region index is a position in the SupportedRegions list, which is the same
				// order getCapabilities reports names in.
				RegionInfo regionInfo = reader.ReaderCapabilities.SupportedRegions.getRegionInfo( region.value );
				config.setRegion( regionInfo.getRegionCode() );
				config.setIsHoppingOn( regionInfo.isHoppingConfigurable() );
				config.setEnabledChannels( regionInfo.getSupportedChannels() );
				reader.Config.setRegulatoryConfig( config );
			}

			// Commit changes.
			reader.Config.saveConfig();

		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		return "";

	}
	
	/**
	 * Switch the GPI port on/off.
	 * @param port
	 * @param state
	 * @return
	 */
	String setGpiPortEnabled( int port, boolean state ) {
		
		
		// Ensure reader is available.
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}

		// Set port state.
		try {

			reader.Config.GPI.enablePort( port, state );

		} catch ( Exception exception ) {
			return describeError( exception );
		}

		// The GPI queues are created and GPI events are enabled when a port is switched on.
		if ( state && ! gpiReady ) {
			gpiPortQueue = new ArrayList<IntP>();
			gpiStateQueue = new ArrayList<IntP>();
			reader.Events.setGPIEvent( true );
		}

		return "";
		
	}
	
	/**
	 * Set the state of a GPO port.
	 * @param port
	 * @param state
	 * @return
	 */
	String setGpoPortState( int port, boolean state ) {

		// Ensure reader is available.
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}

		try {

			// Set port state accordingly.
			reader.Config.GPO.setPortState( port, ( state ? GPO_PORT_STATE.TRUE : GPO_PORT_STATE.FALSE ) );

		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		return "";

	}
	
	/**
	 * Lock or unlock a password or memory bank of a tag.
	 * @param tagId optional
	 * @param password
	 * @param target
	 * @param mode
	 * @param type
	 * @return
	 */
	String lockTag( String tagId, String password, int target, int mode, int type ) {

		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
		try {
		
			// Disable DPO configuration setting.
			if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
				 reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );

			// Make sure we have a tag id.
			if ( tagId.equals("") )
				tagId = readTidWithPassword( CUtil.StringToLong( password ) );
		
			TagAccess.LockAccessParams params = reader.Actions.TagAccess.new LockAccessParams();
			params.setAccessPassword( CUtil.StringToLong( password ) );

			// Set memory bank to be locked accordingly.
			LOCK_DATA_FIELD field = null;
			// Target -2 is the access password, -1 is the kill password, and 1 to 3 are the EPC,
			// TID and user banks. Bank 0 and anything else are refused.
			if ( target == -2 )
				field = LOCK_DATA_FIELD.LOCK_ACCESS_PASSWORD;
			else if ( target == -1 )
				field = LOCK_DATA_FIELD.LOCK_KILL_PASSWORD;
			else if ( target == 1 )
				field = LOCK_DATA_FIELD.LOCK_EPC_MEMORY;
			else if ( target == 2 )
				field = LOCK_DATA_FIELD.LOCK_TID_MEMORY;
			else if ( target == 3 )
				field = LOCK_DATA_FIELD.LOCK_USER_MEMORY;
			else
				return "Specifyed memory bank can't be locked or is invalid!";

			// Determine lock method to use.
			LOCK_PRIVILEGE privilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_NONE;
			// Mode 1 unlocks and mode 2 locks, with type 2 making either one permanent. Any other
			// combination leaves LOCK_PRIVILEGE_NONE.
			if ( mode == 1 ) {
				if ( type == 1 )
					privilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK;
				else if ( type == 2 )
					privilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK;
			} else if ( mode == 2 ) {
				if ( type == 1 )
					privilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE;
				else if ( type == 2 )
					privilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK;
			}

			// Prepare tag operation data structures which describe how 
			// to lock the specified memory bank.
			params.setLockPrivilege( field, privilege );

			// Lock specified bank.
			reader.Actions.TagAccess.lockWait( tagId, params, null );
			reader.Actions.purgeTags();

		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		return "";

	}
	
	/**
	 * Encode the low four bytes of a password as a hex string.
	 * @param password
	 * @return
	 */
	String passwordToHex( long password) {
		
		byte[] passwordBytes;
		ByteBuffer buffer = ByteBuffer.allocate( Long.BYTES );
		buffer.putLong( password );
		passwordBytes = buffer.array();
		
		// Take the low four bytes of the password.
		byte[] dest = { passwordBytes[ 4 ], passwordBytes[ 5 ], passwordBytes[ 6 ], passwordBytes[ 7 ] };
		String hexString = CUtil.ByteAToHex( dest, "" );
		
		return hexString;
		
	}
	
	/**
	 * Write passwords onto the tag.
	 * @param tagId optional
	 * @param password current access password
	 * @param newAccessPassword
	 * @param newKillPassword
	 * @return description of result.
	 */
	String writePasswords( String tagId, String password, String newAccessPassword, String newKillPassword ) { 
		
		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
		// Write passwords to tag.
		try {

			// Disable DPO configuration setting.
			if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
				 reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );

			// Ensure target tag id is available.
			if ( tagId.equals( "" ) )
				tagId = readTidWithPassword( CUtil.StringToLong( password ) );

			reader.Actions.purgeTags();

			// Write new access password to reserved bank at offset 2, and new kill password to reserved bank at offset zero.
			if ( ! newAccessPassword.equals("") )
			{
				
				// Prepare tag operation data structures.
				TagAccess.WriteAccessParams params = reader.Actions.TagAccess.new WriteAccessParams();
				params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_RESERVED );	// Tag passwords are stored in the RESERVED memory bank.
				String newPassHex = passwordToHex( CUtil.StringToLong( newAccessPassword ) );
				// A length of 2 means two 16-bit words, which is the 32 bits of one password
				// produced by passwordToHex.
				params.setWriteDataLength( 2 );
				// In the reserved bank the kill password fills words 0 and 1, so the access
				// password starts at word 2.
				params.setOffset( 2 );										// Access password is stored at offset 2.
				params.setWriteData( newPassHex );
				params.setAccessPassword( CUtil.StringToLong( password ) );

				// Write new access password to the specified tag.
				reader.Actions.TagAccess.writeWait( tagId, params, null, null );

			}

			if ( ! newKillPassword.equals("") )
			{

				// Prepare tag operation data structures.
				TagAccess.WriteAccessParams params = reader.Actions.TagAccess.new WriteAccessParams();
				params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_RESERVED );	// Tag passwords are stored in the RESERVED memory bank.
				String newPassHex = passwordToHex( CUtil.StringToLong( newKillPassword ) );
				// A length of 2 means two 16-bit words, which is the 32 bits of one password
				// produced by passwordToHex.
				params.setWriteDataLength( 2 );
				params.setOffset( 0 );										// Kill password is stored at offset 0.
				params.setWriteData( newPassHex );
				params.setAccessPassword( CUtil.StringToLong( newAccessPassword.equals("") ? password : newAccessPassword ) );

				// Write new kill password to the specified tag.
				reader.Actions.TagAccess.writeWait( tagId, params, null, null );
				
			}

		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		return "";

	}

	/**
	 * Start an asynchronous inventory; tags are reported through read events.
	 * A memory bank other than 0-3 or 10-13 runs a plain inventory.
	 */
	String startInventory( String memoryLabel,
						 boolean useFilter, String filterData, int filterBitOffset, int filterBitCount,
						 boolean unique, String rssiValues, String antennaValues,
						 int memoryBank, int byteOffset, int byteCount ) {

		if ( reader == null )
			return "Not connected to a reader!";

		// Any bank outside 0-3 and 10-13 becomes -1, which the rest of the class treats as a plain
		// inventory with no memory read.
		if ( ( memoryBank != 0 ) && ( memoryBank != 1 ) && ( memoryBank != 2 ) && ( memoryBank != 3 ) &&
		     ( memoryBank != 10 ) && ( memoryBank != 11 ) && ( memoryBank != 12 ) && ( memoryBank != 13 ) )
			memoryBank = -1;

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
	    // Ensure an inventory isn't active and clear the tag repository.
		stopInventory();
		// This is set only after stopInventory, because stopInventory reads the previous
		// accessBank to choose between stopping an inventory and stopping an access sequence.
		accessBank = memoryBank;
		try {
		   // The repository is cleared so that tags from earlier operations are not reported by
		   // this inventory.
		   reader.Actions.purgeTags();
		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
	    // Perform inventory.
		try {

			// Configure fields separator for this operation and configure rssi
		    // and antenna settings.
			tagLabel = memoryLabel;
			this.rssiLabel = rssiValues;
			this.antennaLabel = antennaValues;
			seenTags = null;

			// If multiple instances of a tag possible, prepare to filter them.
			if ( m_uniqueReportSupported ) {
				if ( unique ) {
					if ( reader.Config.getUniqueTagReport() == UNIQUE_TAG_REPORT_SETTING.DISABLE ) {
						reader.Config.setUniqueTagReport( true );
					}
				} else {
					// When unique is false, the reader's unique report is also turned off, so
					// repeat reads reach the events.
					if ( reader.Config.getUniqueTagReport() == UNIQUE_TAG_REPORT_SETTING.ENABLE ) {
						reader.Config.setUniqueTagReport( false );
					}
				}
			}

			// Prepare Inventory prefilter.
			reader.Actions.PreFilters.deleteAll();			// Clear any previous filters.
			if ( useFilter ) {

				if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
					 reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );

			    // Build prefilter.
				byte[] tagPattern = CUtil.HexToByteA( filterData );
				// The bit count is capped at the pattern size. For example, a 3-byte pattern with
				// 40 requested bits is matched on 24 bits.
				if ( filterBitCount > ( tagPattern.length * 8 ) )
					filterBitCount = tagPattern.length * 8;
				PreFilters.PreFilter filter = reader.Actions.PreFilters.new PreFilter();
				
				// Prepare prefilter.
				savedSingulation = reader.Config.Antennas.getSingulationControl( 1 );
				Antennas.SingulationControl sc = reader.Config.Antennas.getSingulationControl( 1 );
				sc.Action.setInventoryState( INVENTORY_STATE.INVENTORY_STATE_B );
				sc.Action.setSLFlag( SL_FLAG.SL_FLAG_DEASSERTED );
				sc.Action.setPerformStateAwareSingulationAction( true );
			
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setSingulationControl( i, sc );

				filter.setFilterAction( FILTER_ACTION.FILTER_ACTION_STATE_AWARE );
				filter.StateAwareAction.setStateAwareAction( STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B );

				// The filter targets the inventoried flag of the session that is configured. Any
				// unlisted session falls back to S1.
				if ( sc.getSession() == SESSION.SESSION_S0 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S0 );
				else if ( sc.getSession() == SESSION.SESSION_S1 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S1 );
				else if ( sc.getSession() == SESSION.SESSION_S2 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S2 );
				else if ( sc.getSession() == SESSION.SESSION_S3 )
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S3 );
				else
					filter.StateAwareAction.setTarget( TARGET.TARGET_INVENTORIED_STATE_S1 );

				filter.setMemoryBank( MEMORY_BANK.MEMORY_BANK_EPC );
				// Under the Gen2 standard the EPC bank starts with a 16-bit CRC and a 16-bit PC
				// word. Adding 32 makes the caller's offset count from the first EPC bit, so an
				// offset of 0 becomes bit 32.
				filter.setBitOffset( filterBitOffset + 32 );									// Prepare prefilter.
				filter.setTagPatternBitCount( filterBitCount );
				filter.setTagPattern( tagPattern );

				reader.Actions.PreFilters.add( filter );

			} else {


				// Prepare prefilter.
				Antennas.SingulationControl sc = reader.Config.Antennas.getSingulationControl( 1 );
				sc.Action.setInventoryState( INVENTORY_STATE.INVENTORY_STATE_A );
				sc.Action.setSLFlag( SL_FLAG.SL_ALL );
				sc.Action.setPerformStateAwareSingulationAction( false );
			
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setSingulationControl( i, sc );

			}

			// Unique inventories also filter repeated values in software.
			if ( unique )
				seenTags = new Hashtable<String,Boolean>();
			else
				seenTags = null;
			
			if ( memoryBank == -1 ) {

				// Perform inventory.
		        reader.Events.setAttachTagDataWithReadEvent( false );
				reader.Actions.Inventory.perform();

			} else {

				// Gen2 memory is addressed in 16-bit words, so byte values must be even. For
				// example, offset 4 with count 6 becomes word 2 with count 3.
				if ( ( byteCount % 2 ) != 0 )
					return "Byte count must be multiple of 2!";
				if ( ( byteOffset % 2 ) != 0 )
					return "Byte offset must be multiple of 2!";

		        // Access sequences need the tag data attached to each event, because
		        // eventReadNotify reads the bank data from there.
		        reader.Events.setAttachTagDataWithReadEvent( true );

				reader.Actions.TagAccess.OperationSequence.deleteAll();
				TagAccess access = new TagAccess();
				TagAccess.Sequence seq = access.new Sequence( access );
				seq.new Operation();
				TagAccess.Sequence.Operation read = seq.new Operation();
				read.setAccessOperationCode( ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ );
				if ( ( memoryBank == 0 ) || ( memoryBank == 10 ) )
					read.ReadAccessParams.setMemoryBank( MEMORY_BANK.MEMORY_BANK_RESERVED );
				else if ( ( memoryBank == 1 ) || ( memoryBank == 11 ) )
					read.ReadAccessParams.setMemoryBank( MEMORY_BANK.MEMORY_BANK_EPC );
				else if ( ( memoryBank == 2 ) || ( memoryBank == 12 ) )
					read.ReadAccessParams.setMemoryBank( MEMORY_BANK.MEMORY_BANK_TID );
				else if ( ( memoryBank == 3 ) || ( memoryBank == 13 ) )
					read.ReadAccessParams.setMemoryBank( MEMORY_BANK.MEMORY_BANK_USER );
				// The sequence reads with access password 0, so banks that require a password will
				// not be read.
				read.ReadAccessParams.setAccessPassword( 0 );
				read.ReadAccessParams.setCount( byteCount / 2 );
				read.ReadAccessParams.setOffset( byteOffset / 2 );
				reader.Actions.TagAccess.OperationSequence.add( read );

				reader.Actions.TagAccess.OperationSequence.performSequence();

			}

		} catch ( Exception exception ) {
			return describeError( exception );
		}
		
		// This is set only when the start succeeded. The early returns for odd byte counts or
		// offsets leave it false, even though the reader has already been reconfigured by then.
		inventoryRunning = true;

		// Success.
		return "";

	}
	
	/**
	 * Stop the active rfid inventory operation.
	 * @return
	 */
	String stopInventory() {

		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
		try {
			// The stop call must match how the operation was started: an inventory when accessBank
			// is -1, otherwise an access sequence.
			if ( accessBank == -1 )
				reader.Actions.Inventory.stop();
			else
				reader.Actions.TagAccess.OperationSequence.stopSequence();

			// Remove prefilter and restore inventory state settings.
			if ( savedSingulation != null ) {
				for ( int i = 1; i <= reader.Config.Antennas.getLength(); ++ i )
					reader.Config.Antennas.setSingulationControl( i, savedSingulation );
				savedSingulation = null;
			}

	        reader.Events.setAttachTagDataWithReadEvent( false );

		} catch ( Exception exception ) {

			// DPO is restored even when stopping fails. The error is reported only if an inventory
			// was actually running, so a stop on an idle reader returns success.
			try {
				if ( ( savedDpoState != null ) && 
					 ( reader.Config.getDPOState() != savedDpoState ) ) {
					reader.Config.setDPOState( savedDpoState );
				}
			} catch ( Exception ignore ) {}

			if ( inventoryRunning )
				return describeError( exception );

		}

		try {
			if ( ( savedDpoState != null ) && 
				 ( reader.Config.getDPOState() != savedDpoState ) ) {
				reader.Config.setDPOState( savedDpoState );
			}
		} catch ( Exception ignore ) {}

		try {
			reader.Actions.purgeTags();
		} catch ( Exception ignore ) {}

		inventoryRunning = false;
		// Dropping the software dedupe set means the next start begins with no tags seen.
		seenTags = null;
		return "";

	}

	/**
	 * Write data to tag memory
	 * @param tagId optional
	 * @param bank
	 * @param offset
	 * @param data
	 * @param password
	 * @return
	 */
	String writeTagMemory( String tagId, int bank, int offset, String data, String password ) {
		
		if ( inventoryRunning )
			return "Inventory is running!\r\nStop inventory first.";
		
		if ( reader == null )
			return "Not connected to a reader!";

		// Ensure reader is connected.
		if ( ! reader.isConnected() ) {
			try {
				reader.reconnect();
			} catch ( Exception e ) {
				return "Not connected to a reader!";
			}
		}
		
		if ( ( data.length() % 4 ) != 0 )
			return "Byte count must be multiple of 2!";
		if ( ( offset % 2 ) != 0 )
			return "Byte offset must be multiple of 2!";
		
		// Prepare tag operation data structures.
		TagAccess.WriteAccessParams params = reader.Actions.TagAccess.new WriteAccessParams();
		// Bank 0 maps to reserved, 1 to EPC, and 2 or 10 to TID. Every other value maps to user
		// memory.
		if ( bank == 0  )
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_RESERVED );
		else if ( bank == 1 )
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_EPC );
		else if ( bank == 2 || bank == 10 )
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_TID );
		else
			params.setMemoryBank( MEMORY_BANK.MEMORY_BANK_USER );
		params.setOffset( offset / 2 );
		params.setWriteData( CUtil.CleanHexString( data , true) );
		params.setWriteDataLength( data.length() / 4 );
		params.setAccessPassword( CUtil.StringToLong( password ) );
		params.setWriteRetries( 3 ); 

		try {

			// Disable DPO configuration setting.
			if ( ( savedDpoState != null ) && ( reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE ) )
				 reader.Config.setDPOState( DYNAMIC_POWER_OPTIMIZATION.DISABLE );

			reader.Actions.purgeTags();

			if ( tagId.equals("") ) {

				readSignal.set( false );
				// Prepare tag operation data structures.
				TagAccess.ReadAccessParams params2 = reader.Actions.TagAccess.new ReadAccessParams();
				if ( bank == 0  )
					params2.setMemoryBank( MEMORY_BANK.MEMORY_BANK_RESERVED );
				else if ( bank == 1 )
					params2.setMemoryBank( MEMORY_BANK.MEMORY_BANK_EPC );
				else if ( bank == 2 || bank == 10 )
					params2.setMemoryBank( MEMORY_BANK.MEMORY_BANK_TID );
				else
					params2.setMemoryBank( MEMORY_BANK.MEMORY_BANK_USER );
				// Reading a single word is enough to find a tag and learn its ID. The write below
				// then targets that ID.
				params2.setCount( 1 );
				params2.setOffset( offset / 2 );
				params2.setAccessPassword( CUtil.StringToLong( password ) );
				TagData specifiedTag;

				reader.Actions.TagAccess.readEvent( params2, null, null );
				// The wait polls 12 times at 250 ms, so it lasts at most about 3 s before the
				// access is stopped either way.
				for ( int i = 1; i <= 12; ++ i ) {
					if ( readSignal.get() )								// Wait for read event.
						break;
					CUtil.Sleep( 250 );
				}
				try {
					reader.Actions.TagAccess.stopAccess();
				} catch ( Exception ignore ) {}
				// If no read event arrived within the wait, the method gives up before looking in
				// the tag repository.
				if ( ! readSignal.get() )									// No tag found.
					return "Tag not found!";

				TagData[] tagList = reader.Actions.getReadTags( 1 );
				if ( ( tagList != null ) && ( tagList.length > 0 ) ) {
					specifiedTag = tagList[ 0 ];
				} else {
					specifiedTag = null;
				}

				if ( specifiedTag == null )
					return "Tag not found!";

				// Write to the tag found.
				reader.Actions.TagAccess.writeWait( specifiedTag.getTagID(), params, null, null, false, ( bank == 1 ) );

			} else
			    reader.Actions.TagAccess.writeWait( tagId, params, null, null, false, ( bank == 1 ) );
			
		} catch ( Exception exception ) {
			return describeError( exception );
		}

		return "";

	}

}
