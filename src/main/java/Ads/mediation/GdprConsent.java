/*
 * Records GDPR consent once per process by committing a true "gdpr.consent" entry to the Unity Ads
 * metadata; later calls do nothing.
 */
package Ads.mediation;

import com.unity3d.ads.metadata.MetaData;

import org.cocos2dx.cpp.AppActivity;

public class GdprConsent {
    private static boolean consentGiven = false;

    public static void grantConsent() {
        if(!consentGiven) {
            consentGiven = true;

            MetaData metaData = new MetaData(AppActivity.sharedInstance());
            metaData.set("gdpr.consent", true);
            metaData.commit();
        }
    }
}
