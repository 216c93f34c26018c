// Stand-in for com.mellerix.barcode.decoderparams's UserPreference (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoderparams;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.InterCharacterGapSize;
import com.mellerix.barcode.decoder.RedundancyLevel;
import com.mellerix.barcode.decoder.ScanAngleType;
import com.mellerix.barcode.decoder.SecurityLevel;
import com.mellerix.barcode.decoder.TriggerType;

public class UserPreference {
    public Enable_State pickListMode = Enable_State.FALSE;
    public int addonSecurityLevel = 2;
    public int laserOnTime = 500;
    public int timeoutBetweenSameSymbol;
    public ScanAngleType scanAngle = ScanAngleType.NotSupport;
    public RedundancyLevel redundancyLevel = RedundancyLevel.One;
    public SecurityLevel securityLevel = SecurityLevel.Zero;
    public TriggerType triggerMode = TriggerType.LevelMode;
    public InterCharacterGapSize interCharGapSize = InterCharacterGapSize.Normal;
}
