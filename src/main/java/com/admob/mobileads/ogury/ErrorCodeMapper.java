package com.admob.mobileads.ogury;

/**
 * Maps the Ogury error code to an AdMob error code.
 */
public class ErrorCodeMapper {
    /**
     * Any code not listed maps to 3 (no fill); 2002 and 2006 both map to 0.
     */
    public static int mapErrorCode(final int oguryErrorCode) {
        // AdMob codes: 0 internal error, 1 invalid request, 2 network error, 3 no fill
        int errorCode = 3;
        switch (oguryErrorCode) {
            case 0:
                errorCode = 2;
                break;
            case 2000:
                errorCode = 1;
                break;
            case 2002:
            case 2006:
                errorCode = 0;
                break;
            default:
                break;
        }
        return errorCode;
    }
}
