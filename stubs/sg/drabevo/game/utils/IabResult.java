// Stand-in for the in-app billing result: billing is a service not rebuilt here; a result is a success flag and a message.
package sg.drabevo.game.utils;

public class IabResult {
    private final boolean success;
    private final String message;

    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "IabResult: " + (success ? "success" : "failure") + ": " + message;
    }
}
