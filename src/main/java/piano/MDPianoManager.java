package piano;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mitevia.mitevia.fragments.interfaces.ADListenerPremiumSuscripcionDigital;
import com.mitevia.mitevia.fragments.interfaces.MDLoadingInterface;
import com.mitevia.mitevia.models.milenioimpresodigital.DeviceResponse;
import com.mitevia.mitevia.utilities.StateUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import io.piano.android.api.anon.model.OAuthToken;
import io.piano.android.id.PianoId;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's session with the account service: Piano ID's user API plus the publisher's
 * subscription, device and newsletter scripts, all on one host. The session is the token kept in
 * PrefsStorage; the user's data is loaded from the service and published through getData().
 * Every answer is delivered on the main thread.
 */
public class MDPianoManager {

    private static final String BASE_URL = "https://api.account.example/";
    private static final String AID = "YOUR_PIANO_AID";
    private static final String API_TOKEN = "YOUR_PIANO_API_TOKEN";

    /** Java callers read the field, Kotlin callers use getInstance(). */
    public static MDPianoManager instance;

    private final Context context;
    private final PrefsStorage prefsStorage;
    private final ApiInterface api;
    private final MutableLiveData<PianoResponse> data = new MutableLiveData<>();
    private final MutableLiveData<StateUser> stateDelete = new MutableLiveData<>();
    private boolean suscribe;

    public MDPianoManager(Context context) {
        this.context = context.getApplicationContext();
        prefsStorage = SimpleDependenciesProvider.getInstance(context).getPrefsStorage();
        Handler mainThread = new Handler(Looper.getMainLooper());
        api = new ApiClient().getClient(BASE_URL).newBuilder()
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiInterface.class);
        // The sign-in screen asks the same account service.
        PianoId.init(BASE_URL, AID);
        // A stored session gets its user loaded now, so that getData() holds it.
        if (sessionValida()) {
            withUser(user -> {}, () -> {});
        }
    }

    public static MDPianoManager getInstance() {
        return instance;
    }

    public static void setInstance(MDPianoManager manager) {
        instance = manager;
    }

    /** The signed-in user, or null without a session or before it has loaded. */
    public MutableLiveData<PianoResponse> getData() {
        return data;
    }

    /** The outcome of the last deleteUser(), or null. */
    public LiveData<StateUser> getStateDelete() {
        return stateDelete;
    }

    public void clearState() {
        stateDelete.setValue(null);
    }

    /** True only while a token is stored. */
    public boolean sessionValida() {
        return !getAccessToken().isEmpty();
    }

    /** The stored token, or "" without a session. */
    public String getAccessToken() {
        OAuthToken token = prefsStorage.getToken();
        return token == null || token.getAccessToken() == null ? "" : token.getAccessToken();
    }

    /** Whether the account service said that the signed-in reader has a digital subscription. */
    public boolean isSuscribe() {
        return suscribe;
    }

    /** Keeps the token that the sign-in screen handed back, loads its user, then runs onUser. */
    public void signIn(String accessToken, Runnable onUser) {
        prefsStorage.setToken(new OAuthToken(accessToken, null, null, "Bearer"));
        data.setValue(null);
        withUser(user -> onUser.run(), () -> {});
    }

    public void signOut() {
        suscribe = false;
        prefsStorage.setToken(null);
        data.setValue(null);
        clearState();
    }

    public void updateUser(JSONObject fields, MDLoadingInterface loading) {
        updateUser(fields, loading, null);
    }

    /**
     * Sends every field of the form; the loading dialog, if any, is hidden when it is done, and
     * saved, if any, is told whether the account service took the changes.
     */
    public void updateUser(JSONObject fields, MDLoadingInterface loading, Consumer<Boolean> saved) {
        Runnable done = () -> {
            if (loading != null) {
                loading.showLoadingDialog(false);
            }
        };
        Runnable failed = () -> {
            done.run();
            if (saved != null) {
                saved.accept(false);
            }
        };
        withUser(user -> {
            HashMap<String, String> params = form("updateUser", "uid", user.getUid());
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, String.valueOf(fields.opt(key)));
            }
            api.updateUser(authorization(), params).enqueue(callback(body -> {
                if (body.getUser() != null) {
                    data.setValue(body);
                }
                done.run();
                if (saved != null) {
                    saved.accept(body.getUser() != null);
                }
            }, failed));
        }, failed);
    }

    /** Answers a PianoResponse with the user's profile and custom fields. */
    public void getCompleteUserData(MDListenerPianoSuccess listener) {
        withUser(user -> api.getUserCompleteData(authorization(), AID, user.getUid(), API_TOKEN)
                .enqueue(callback(body -> {
                    if (body.getUser() != null) {
                        data.setValue(body);
                    }
                    listener.onSuccesRequest(body);
                }, failure(listener))), failure(listener));
    }

    /** Answers the "data" object of the reply, which holds the "devices" list. */
    public void getDevices(MDListenerPianoSuccess listener) {
        withUser(user -> api.getDevices(form("getDevices", "uid", user.getUid()))
                .enqueue(callback(body -> listener.onSuccesRequest(body.getData()), failure(listener))),
                failure(listener));
    }

    /** Registers this device for the user's digital subscription; answers the reply's message. */
    public void addDevice(ADListenerPremiumSuscripcionDigital listener) {
        withUser(user -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", user.getUid());
            params.put("macAddr", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("name", Build.MANUFACTURER + " " + Build.MODEL);
            api.addDevice(params).enqueue(callback(body -> listener.suscripcionDigitalSucces(message(body)),
                    listener::suscripcionDigitalError));
        }, listener::suscripcionDigitalError);
    }

    /** Answers the reply's message ("removed device" once it is gone). */
    public void deleteDevice(String macAddr, MDListenerPianoSuccess listener) {
        withUser(user -> {
            HashMap<String, String> params = form("deleteDevice", "uid", user.getUid());
            params.put("macAddr", macAddr);
            api.deleteDevice(params).enqueue(callback(body -> listener.onSuccesRequest(message(body)), failure(listener)));
        }, failure(listener));
    }

    /** Deletes the account; the outcome arrives through getStateDelete(). */
    public void deleteUser() {
        Runnable failed = () -> stateDelete.setValue(StateUser.userDeleteFail.INSTANCE);
        withUser(user -> api.deleteUser(AID, user.getUid(), API_TOKEN, "all")
                .enqueue(callback(body -> {
                    if (body.getCode() != null && body.getCode() == 0) {
                        stateDelete.setValue(StateUser.userDeleteSuccess.INSTANCE);
                    } else {
                        failed.run();
                    }
                }, failed)), failed);
    }

    /** Answers a NewsletterResponse with the groups the user's email is subscribed to. */
    public void checkNewsletter(MDListenerPianoSuccess listener) {
        withUser(user -> api.suscribeNewsletter(form("check", "email", user.getEmail()))
                .enqueue(callback(listener::onSuccesRequest, failure(listener))), failure(listener));
    }

    /**
     * Subscribes the user's email to exactly the groups set to true in {group: checked}. Returns
     * whether the request was sent, which needs a loaded user.
     */
    public boolean updateNewsletter(JSONObject groups) {
        PianoResponse current = data.getValue();
        if (!sessionValida() || current == null || current.getUser() == null) {
            return false;
        }
        ArrayList<String> subscribed = new ArrayList<>();
        for (Iterator<String> keys = groups.keys(); keys.hasNext(); ) {
            String group = keys.next();
            if (groups.optBoolean(group)) {
                subscribed.add(group);
            }
        }
        HashMap<String, String> params = form("update", "email", current.getUser().getEmail());
        params.put("groups", String.join(",", subscribed));
        api.suscribeNewsletter(params).enqueue(callback(body -> {}, () -> {}));
        return true;
    }

    private interface Action<T> {
        void run(T value);
    }

    /**
     * Runs onUser with the signed-in user, loading it first when it isn't there yet. Without a
     * session, or when it can't be loaded, runs onFailure instead.
     */
    private void withUser(Action<UserResponse> onUser, Runnable onFailure) {
        PianoResponse current = data.getValue();
        if (current != null && current.getUser() != null) {
            onUser.run(current.getUser());
        } else if (!sessionValida()) {
            onFailure.run();
        } else {
            api.getUserBasicData(authorization()).enqueue(callback(body -> {
                if (body.getUser() == null) {
                    onFailure.run();
                } else {
                    data.setValue(body);
                    api.isSuscribe(form("isSuscribe", "uid", body.getUser().getUid()))
                            .enqueue(callback(answer -> suscribe = "OK".equals(message(answer)), () -> suscribe = false));
                    onUser.run(body.getUser());
                }
            }, onFailure));
        }
    }

    /** A successful reply with a body goes to onBody, anything else to onError. A refused token ends the session. */
    private <T> Callback<T> callback(Action<T> onBody, Runnable onError) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.code() == 401) {
                    signOut();
                }
                if (response.isSuccessful() && response.body() != null) {
                    onBody.run(response.body());
                } else {
                    onError.run();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onError.run();
            }
        };
    }

    /** A failure ends in onLogout once there is no session, else in onRequestError. */
    private Runnable failure(MDListenerPianoSuccess listener) {
        return () -> {
            if (sessionValida()) {
                listener.onRequestError();
            } else {
                listener.onLogout();
            }
        };
    }

    private String authorization() {
        return "Bearer " + getAccessToken();
    }

    private static HashMap<String, String> form(String action, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put(key, value);
        return params;
    }

    private static String message(DeviceResponse body) {
        return body.getMsg() == null ? "" : body.getMsg();
    }
}
