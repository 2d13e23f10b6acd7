package com.mitevia.mitevia.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;
import com.mitevia.mitevia.fragments.interfaces.MDSettingsMenu;

/**
 * Settings menu whose clicks are routed to MDSettingsMenu by the tag of the clicked view.
 */
public class MDFragUserSettings extends MDFrag implements View.OnClickListener
{
    private MDSettingsMenu _listenerSettings;

    /**
     * The views come from the caller, not from this fragment's layout; each clickable one needs a
     * tag, as onClick reads getTag().toString(). pTextVersion gets no listener.
     */
    public void getData(MDSettingsMenu pListener, TextView pTextSug,
                        TextView pTextNew, TextView pNoti, TextView pPodca,
                        TextView pTextJuegos, TextView pTextEnVivo, TextView pTextVersion)
    {
        _listenerSettings = pListener;

        pTextNew.setOnClickListener(this);
        pNoti.setOnClickListener(this);
        pPodca.setOnClickListener(this);
        pTextJuegos.setOnClickListener(this);
        pTextEnVivo.setOnClickListener(this);
        pTextSug.setOnClickListener(this);

        // Setear datos
        setData(pTextVersion);
    }

    /**
     * Inflate layout.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.  The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_settings, container, false);
        return rootView;
    }

    public void setData(TextView version) {
        // The version text is fixed here, not read from the installed package.
        version.setText("2.6.8");
    }

    @Override
    public void onClick(View view) {
        // Every tag except "Privacidad" is reported to retargetlyShortcut before navigating.
        if(!view.getTag().toString().equals("Privacidad")) {
            _listenerSettings.retargetlyShortcut(view.getTag().toString());
        }
        switch (view.getTag().toString())
        {
            case "Newsletter":
                _listenerSettings.openNewsletters();
                break;

            case "Notificaciones":
                _listenerSettings.openNotificationMenu();
                break;

            case "Podcast":
                _listenerSettings.displayPodcast();
                break;

            case "Juegos EntrenaMentes":
                _listenerSettings.openJuegos();
                break;

            case "En vivo":
                _listenerSettings.openTV();
                break;

            // Any tag not matched above, "Privacidad" included, opens the privacy page.
            default:
                _listenerSettings.openWebSite("https://www.news-portal.example/aviso-de-privacidad");
                break;
        }
    }
}
