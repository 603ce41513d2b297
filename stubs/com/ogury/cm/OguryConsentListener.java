/* Stand-in for the Ogury SDK, not the real library: the real SDK needs Ogury's ad servers, and it is not served at all. */
package com.ogury.cm;

import com.ogury.core.OguryError;

public interface OguryConsentListener {
    void onComplete(OguryChoiceManager.Answer answer);

    void onError(OguryError error);
}
