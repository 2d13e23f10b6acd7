/*
 * Lets a signed-in user see and change which of four newsletters they receive. Each switch's tag
 * is the group id sent to and compared with MDPianoManager. onViewCreated and onLoginSuceess call
 * checkNewsLetter, which fetches the user's groups, ticks the matching switches and styles their
 * rows as "stop receiving". The save button sends each tag with its checked state, or opens login
 * when there is no valid session. Switches ticked when a check starts are held in
 * _arraySwitchednuevos until the answer arrives. All view access requires onCreateView to have
 * run.
 */
package com.mitevia.mitevia.fragments.details;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;
import com.mitevia.mitevia.fragments.interfaces.ADListenerGigyaLogin;
import com.mitevia.mitevia.fragments.interfaces.MDTituloHeader;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDUserDataSave;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import piano.MDListenerPianoSuccess;
import piano.MDPianoManager;
import piano.NewsletterResponse;

public class MDFragNewsletter extends MDFrag implements View.OnClickListener, ADListenerGigyaLogin
{
    /**
     * Header whose title onResume sets; it stays null unless getMDTituloHeader is called.
     */
    private MDTituloHeader _mdTituloHeader;

    /**
     * Switches in the order Opinion, Manana, Noche, Dominga. The list is rebuilt on every
     * onCreateView.
     */
    private final ArrayList<SwitchCompat> _arraySwitched = new ArrayList<>();
    /**
     * Switches that were ticked when a check began. Filled by getCheckWithOutLogin and emptied
     * when the check answers.
     */
    private final ArrayList<SwitchCompat> _arraySwitchednuevos = new ArrayList<>();
    /**
     * Holds one false entry per switch, refilled alongside the switch list.
     */
    private final ArrayList<Boolean> _arraySwitchedSate = new ArrayList<>();

    private TextView _btnSave;

    private AnimationDrawable _animationImage;
    private FrameLayout _loadingView;

    /**
     * Set to true when save is pressed without a session; reset to false when a check starts.
     */
    private Boolean updatese = false;
    private static final Boolean update = false;

    private LinearLayout fondorecibir_opinion;
    private LinearLayout fondorecibir_por_la_manana;
    private LinearLayout fondorecibir_por_la_noche;
    private LinearLayout fondorecibir_dominga;

    private Button btn_opinion;
    private Button btn_por_la_manana;
    private Button btn_por_la_noche;
    private Button btn_aficion;

    /**
     * Inflate layout.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.  The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tablets use fragment_newsletter_list_tablet. Both layouts need every id looked up below,
        // or later calls on these views throw NullPointerException.
        ViewGroup rootView = (ViewGroup) inflater.inflate(MDCamusSDK.isTablet()? R.layout.fragment_newsletter_list_tablet: R.layout.fragment_new_newsletter, container, false);

        _btnSave = rootView.findViewById(R.id.textSave);

        fondorecibir_opinion = rootView.findViewById(R.id.fondorecibir_opinion);
        fondorecibir_por_la_manana = rootView.findViewById(R.id.fondorecibir_por_la_manana);
        fondorecibir_por_la_noche = rootView.findViewById(R.id.fondorecibir_por_la_noche);
        fondorecibir_dominga = rootView.findViewById(R.id.fondorecibir_dominga);

        btn_opinion = rootView.findViewById(R.id.btn_opinion);
        btn_por_la_manana = rootView.findViewById(R.id.btn_por_la_manana);
        btn_por_la_noche = rootView.findViewById(R.id.btn_por_la_noche);
        btn_aficion = rootView.findViewById(R.id.btn_dominga);

        _btnSave.setOnClickListener(this);

        _loadingView = rootView.findViewById(R.id.loadingView);
        ImageView _loadingImage = rootView.findViewById(R.id.loadingImage);
        _loadingImage.setBackgroundResource(R.drawable.animacionprogress_tableta);
        // The animation is prepared here but not started; showLoadingAni starts and stops it
        // together with the overlay.
        _animationImage = (AnimationDrawable) _loadingImage.getBackground();

        // A view made again (back from another screen) replaces the switches of the last one.
        _arraySwitched.clear();
        _arraySwitchedSate.clear();
        _arraySwitched.add((SwitchCompat) rootView.findViewById(R.id.switchMiteviaOpinion));
        _arraySwitched.add((SwitchCompat) rootView.findViewById(R.id.switchMiteviaManana));
        _arraySwitched.add((SwitchCompat) rootView.findViewById(R.id.switchMiteviaNoche));
        _arraySwitched.add((SwitchCompat) rootView.findViewById(R.id.switchMiteviaDominga));

        // Rebuilt to match the switch list, one entry per switch.
        for(int i = 0; i < _arraySwitched.size(); i++){ _arraySwitchedSate.add(false); }

        return rootView;
    }

    /**
     * Stores the header that onResume uses. It must be called before the fragment resumes for the
     * title to appear.
     */
    public void getMDTituloHeader(MDTituloHeader pMDTituloHeader)
    {
        this._mdTituloHeader = pMDTituloHeader;
    }


    @Override
    public void onResume()
    {
        super.onResume();

        if(this._mdTituloHeader != null)
        {
            // Set on every resume, so the title comes back when the user returns from another
            // screen.
            this._mdTituloHeader.setTituloHeader("Newsletter");
        }
    }

    /**
     * Appends every switch that is ticked right now to _arraySwitchednuevos, without clearing it
     * first, and resets the pending-save flag.
     */
    private void getCheckWithOutLogin()
    {
        for(int i = 0; i < _arraySwitched.size(); i++)
        {
            if (_arraySwitched.get(i).isChecked())
            {
                _arraySwitchednuevos.add(_arraySwitched.get(i));
            }
        }

        updatese = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The overlay shows at once. With no valid session it is hidden straight away, and the
        // switches keep their layout defaults.
        showLoadingAni(true);

        if(MDPianoManager.instance.sessionValida())
        {
            checkNewsLetter();
        }else
        {
            showLoadingAni(false);
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view == _btnSave)
        {
            if(MDPianoManager.instance.sessionValida())
            {
                showLoadingAni(true);
                updateSuscription();
            }
            else
            {
                // Records that a save was requested without a session, then asks the host
                // activity, reached by casting the SDK context to ADMainActivity, to open login.
                updatese = true;
                ((ADMainActivity)MDCamusSDK.getmContext()).openLoginIn("login", null);
            }
        }
    }

    @Override
    public void onLogout() {
        // Unticks the switches and styles every row back as "receive".
        for(int i = 0; i < _arraySwitched.size(); i++){
            _arraySwitched.get(i).setChecked(false);
        }
        showAsReceive(fondorecibir_opinion, btn_opinion);
        showAsReceive(fondorecibir_por_la_manana, btn_por_la_manana);
        showAsReceive(fondorecibir_por_la_noche, btn_por_la_noche);
        showAsReceive(fondorecibir_dominga, btn_aficion);
    }

    /** Styles a newsletter's row and its button as "receive". */
    private void showAsReceive(LinearLayout row, Button button) {
        row.setBackgroundResource(R.drawable.drawable_round_check_button_newsletter);
        button.setBackgroundResource(R.drawable.drawable_round_check_button_newsletter);
        button.setText(R.string.recibir_newsletter);
    }

    public void updateSuscription(){
        // Builds one entry per switch, with the tag text as key and the checked state as value.
        // Example: tags A, B, C, D with only B ticked give {A:false, B:true, C:false, D:false}.
        JSONObject jsonObject = new JSONObject();

        for(int i = 0; i < _arraySwitched.size(); i++){
            // Switches still held in _arraySwitchednuevos, compared by identity, are ticked before
            // their state is read.
            for(int j = 0; j < _arraySwitchednuevos.size(); j++){
                if(_arraySwitched.get(i) == _arraySwitchednuevos.get(j))
                    _arraySwitched.get(i).setChecked(true);
            }
            try {
                jsonObject.put(_arraySwitched.get(i).getTag().toString(), _arraySwitched.get(i).isChecked());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // updateNewsletter returns a boolean directly. On true a confirmation dialog is shown; the
        // overlay is hidden in both cases.
        if(MDPianoManager.instance.updateNewsletter(jsonObject)){
            MDFragDUserDataSave mdFragD = new MDFragDUserDataSave();
            // The fragment must be attached here, since getActivity() returns null otherwise.
            mdFragD.show(getActivity().getSupportFragmentManager(), "Data save");
            showLoadingAni(false);
        }else
        {
            showLoadingAni(false);
        }
    }

    @Override
    public void onLoginSuceess()
    {
        showLoadingAni(true);
        // new Handler() binds to the calling thread's Looper. After 2000 ms it reruns the check
        // while the overlay keeps spinning.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNewsLetter();
            }
        },2000);
    }

    /**
     * true shows the overlay and starts the animation; false hides the overlay and stops it. Both
     * fields come from onCreateView.
     */
    public void showLoadingAni(Boolean clycleAni){
        if(clycleAni)
        {
            _loadingView.setVisibility(View.VISIBLE);
            _animationImage.start();
        }
        else
        {
            _loadingView.setVisibility(View.GONE);
            _animationImage.stop();
        }
    }

    public void checkNewsLetter()
    {
        // Takes a snapshot of the ticked switches before the request is made.
        getCheckWithOutLogin();
        MDPianoManager.instance.checkNewsletter(new MDListenerPianoSuccess() {
            @Override
            public void onSuccesRequest(Object pResponseAny)
            {
                try {
                    if (pResponseAny instanceof NewsletterResponse)
                    {
                        // For each returned group, the inner loop walks the switches until a tag
                        // matches. The match is ticked, styled as "stop receiving", and the loop
                        // breaks. Unticked switches passed on the way get the receive style.
                        // Example: groups [third switch's tag] restyle switches one and two as
                        // receive, tick the third, and never reach the fourth. An empty group list
                        // restyles nothing.
                        for (int i = 0; i < ((NewsletterResponse) pResponseAny).getGroups().size(); i++) {
                            for (int j = 0; j < _arraySwitched.size(); j++)
                            {
                                if (_arraySwitched.get(j).getTag().toString().equals(((NewsletterResponse) pResponseAny).getGroups().get(i)))
                                {
                                    _arraySwitched.get(j).setChecked(true);
                                    // Tags are compared with four fixed values, one per row. A
                                    // matching switch whose tag is none of them is only ticked.
                                    if (_arraySwitched.get(j).getTag().equals("8e4f16adc3"))
                                    {
                                        fondorecibir_opinion.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_opinion.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_opinion.setText(R.string.dejar_recibir_newsletter);
                                    } else if (_arraySwitched.get(j).getTag().equals("a968285122"))
                                    {
                                        fondorecibir_por_la_manana.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_por_la_manana.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_por_la_manana.setText(R.string.dejar_recibir_newsletter);
                                    } else if (_arraySwitched.get(j).getTag().equals("ef82db64a1"))
                                    {
                                        fondorecibir_por_la_noche.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_por_la_noche.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_por_la_noche.setText(R.string.dejar_recibir_newsletter);
                                    } else if (_arraySwitched.get(j).getTag().equals("0dab298aea"))
                                    {
                                        fondorecibir_dominga.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_aficion.setBackgroundResource(R.drawable.drawable_round_cancel_button_newsletter);
                                        btn_aficion.setText(R.string.dejar_recibir_newsletter);
                                    }
                                    break;
                                }else
                                {
                                    // Ticked switches passed over keep their style, so a group
                                    // matched earlier in the outer loop is not reset to receive.
                                    if(!_arraySwitched.get(j).isChecked())
                                    {
                                        if(_arraySwitched.get(j).getTag().equals("8e4f16adc3"))
                                        {
                                            showAsReceive(fondorecibir_opinion, btn_opinion);
                                        } else if (_arraySwitched.get(j).getTag().equals("a968285122"))
                                        {
                                            showAsReceive(fondorecibir_por_la_manana, btn_por_la_manana);
                                        } else if (_arraySwitched.get(j).getTag().equals("ef82db64a1"))
                                        {
                                            showAsReceive(fondorecibir_por_la_noche, btn_por_la_noche);
                                        } else if (_arraySwitched.get(j).getTag().equals("0dab298aea"))
                                        {
                                            showAsReceive(fondorecibir_dominga, btn_aficion);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Held switches are dropped once the answer is applied, so a later
                    // updateSuscription re-ticks none of them.
                    if(_arraySwitchednuevos.size() > 0){
                        _arraySwitchednuevos.clear();
                    }

                    showLoadingAni(false);
                } catch (Exception e) {
                    // A failure while applying the answer, such as a null tag, is logged and the
                    // overlay is still hidden. In that case _arraySwitchednuevos is not cleared.
                    e.printStackTrace();
                    showLoadingAni(false);
                }
            }

            @Override
            public void onRequestError() {
                // On error the held switches are dropped, and the switches keep their current
                // state and style.
                _arraySwitchednuevos.clear();
                showLoadingAni(false);
            }

            // A logout reported through this request is ignored; the fragment's own onLogout is
            // what resets the view.
            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * Exposes this fragment as the login listener, so onLoginSuceess and onLogout reach it.
     */
    public ADListenerGigyaLogin getInterface(){ return this; }
}
