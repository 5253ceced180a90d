/*
 * Maps an event kind to finishUtterance on the UI thread. Kind 0 sends an error message and kind 1
 * sends "speech_cancelled".
 */
package app.signin;

public final class UtteranceResultTask implements Runnable {
    public final int kind;

    public final UtteranceCallback listener;

    public final String utteranceId;

    public UtteranceResultTask(UtteranceCallback listener, String utteranceId, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.utteranceId = utteranceId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                listener.manager.finishUtterance(utteranceId, "تعذّر نطق الكلمة. تحقّق من تثبيت صوت الإنجليزية.");
                break;
            case 1:
                listener.manager.finishUtterance(utteranceId, "speech_cancelled");
                break;
            // Any other kind, including 2 from onDone, completes the utterance with no error.
            default:
                listener.manager.finishUtterance(utteranceId, null);
                break;
        }
    }
}
