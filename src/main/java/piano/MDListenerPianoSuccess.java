/*
 * Callbacks reporting success with an untyped result, an error without details, or logout.
 */
package piano;

public interface MDListenerPianoSuccess {
    public void onSuccesRequest(Object obj);
    public void onRequestError();
    public void onLogout();
}
