/* Stand-in for the Ogury SDK, not the real library: the real SDK needs Ogury's ad servers, and it is not served at all. */
package com.ogury.cm;

import android.app.Activity;

/** Consent is not asked for on screen: ask and edit report the stored answer (default NO_ANSWER). */
public class OguryChoiceManager {
    public enum Answer { FULL_APPROVAL, PARTIAL_APPROVAL, REFUSAL, NO_ANSWER }

    private static Answer answer = Answer.NO_ANSWER;

    /** For tests: the answer the user gives. */
    public static void setAnswer(Answer newAnswer) {
        answer = newAnswer;
    }

    public static void ask(Activity activity, OguryConsentListener listener) {
        listener.onComplete(answer);
    }

    public static void edit(Activity activity, OguryConsentListener listener) {
        listener.onComplete(answer);
    }

    public static class TcfV2 {
        /** Only a full approval accepts a purpose. */
        public static boolean isAccepted(int purpose) {
            return answer == Answer.FULL_APPROVAL;
        }
    }
}
