/*
 * Shows a full-screen alert dialog whose title, message and up to three button labels come from
 * string arguments. onCreate reads the strings, onCreateView binds the views and listeners, and
 * onViewCreated reveals each view whose text was supplied. The outer container and the negative
 * button dismiss, and by default so does the positive button, unless a caller listener replaces
 * it. The neutral button opens the url argument before dismissing when one was given.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.mitevia.mitevia.R;

public class MDFragDCustomAlert extends DialogFragment implements View.OnClickListener
{
    private String          _title,_message,_url;
    private String          _positive,_neutral,_negative;
    private Button          _buttonPositive,_buttonNeutral,_buttonNegative;
    private TextView        _textTitle,_textMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle arguments = getArguments();
        if(arguments != null)
        {
            // Each missing argument stays null, which leaves its view at the layout's own
            // visibility.
            _title              = arguments.getString("title",null);
            _message            = arguments.getString("message",null);
            _url                = arguments.getString("url",null);
            _positive           = arguments.getString("positive",null);
            _neutral            = arguments.getString("neutral",null);
            _negative           = arguments.getString("negative",null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root               = inflater.inflate(R.layout.dialogfragment_custom_alert,container,false);
        ConstraintLayout frameContainer  = root.findViewById(R.id.frameContainer);
        _textTitle              = root.findViewById(R.id.textTitle);
        _textMessage            = root.findViewById(R.id.textMessage);
        _buttonPositive         = root.findViewById(R.id.buttonPositive);
        _buttonNeutral          = root.findViewById(R.id.buttonNeutral);
        _buttonNegative         = root.findViewById(R.id.buttonNegative);
        frameContainer.setOnClickListener(this);
        // The positive listener is read here, so setOnClickPositive only takes effect when called
        // before the view is created.
        _buttonPositive.setOnClickListener(_onClickPositive);
        // With a url, neutral opens it and then dismisses; without one, it only dismisses.
        _buttonNeutral.setOnClickListener(_url == null ? this : _onClickNeutral);
        _buttonNegative.setOnClickListener(_onClickNegative);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setView();
    }

    @Override
    public void onClick(View v)
    {
        dismiss();
    }


    /**
     * The negative button always ends in onClick, which dismisses.
     */
    private final View.OnClickListener _onClickNegative = this;

    private final View.OnClickListener _onClickNeutral  = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            openURL(_url);
            dismiss();
        }
    };

    private View.OnClickListener _onClickPositive = this;

    //Por si alguien quiere settearle un listener al boton positivo
    public void setOnClickPositive(View.OnClickListener onClickPositive)
    {
        // The new listener fully replaces the default; this dialog's dismiss is no longer called
        // for that button unless the listener calls it.
        _onClickPositive = onClickPositive;
    }


    /**
     * Each label or button gets its text and becomes visible only when both the string and the
     * view exist. The positive button is also made visible when neither a negative nor a neutral
     * label was given, even without positive text.
     */
    private void setView()
    {
        //Verificación de nulls
        if(_title                   != null)
        if(_textTitle               != null)
        {
            _textTitle.setText(_title);
            _textTitle.setVisibility(View.VISIBLE);
        }

        if(_message                 != null)
        if(_textMessage             != null)
        {
            _textMessage.setText(_message);
            _textMessage.setVisibility(View.VISIBLE);
        }

        if(_positive                != null)
        if(_buttonPositive          != null)
        {
            _buttonPositive.setText(_positive);
            _buttonPositive.setVisibility(View.VISIBLE);
        }

        if(_positive                != null)
        if(_buttonPositive          != null)
        {
            _buttonPositive.setText(_positive);
            _buttonPositive.setVisibility(View.VISIBLE);
        }

        if(_neutral                 != null)
        if(_buttonNeutral           != null)
        {
            _buttonNeutral.setText(_neutral);
            _buttonNeutral.setVisibility(View.VISIBLE);
        }

        if(_negative                != null)
        if(_buttonNegative          != null)
        {
            _buttonNegative.setText(_negative);
            _buttonNegative.setVisibility(View.VISIBLE);
        }

        //Si no hay botón negativo ni neutral, se muestra el botón positivo
        if(_negative == null&& _neutral == null)
            if(_buttonPositive !=null)
                _buttonPositive.setVisibility(View.VISIBLE);
    }

    private void openURL(String url)
    {
        // Null, empty and the literal text "null" are skipped, so nothing opens and the neutral
        // handler just dismisses.
        if (url!=null && !url.equals("") && !url.equals("null"))
        {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // No app can view this URL; the dialog still dismisses.
            }
        }
    }
}
