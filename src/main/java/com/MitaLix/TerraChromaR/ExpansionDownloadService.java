package com.MitaLix.TerraChromaR;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ExpansionDownloadService extends DownloaderService {
    // You must use the public key belonging to your publisher account
    @Override
    public String getPublicKey() {
    	// The license key is read from string resources, so switching publisher accounts means
    	// editing resources, not this class.
    	return getString(R.string.google_license_key);
    }

    // Placeholder salt
    public static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

	@Override
	public byte[] getSALT() {
        return ExpansionDownloadService.SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		// Names the receiver the service's alarms are sent to; the class reference keeps this
		// correct if the receiver is renamed.
		return DownloaderAlarmReceiver.class.getName();
	}
}
