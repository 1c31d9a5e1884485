/*
 * Text entry dialog: show packs the text and color into the fragment's arguments, and
 * onViewCreated reads them back into the field after the layout is inflated. onViewCreated also
 * sets up a horizontal color strip and forces the keyboard open. The strip's TextColorPickListener
 * and the done button's ApplyTextClickListener both get this dialog and work on its fields.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photo.editor.hdphotodslrcamera.R;

/**
 * Dialog with a text field, a color strip and a done button; the typed text and the chosen color
 * go to textEditorListener.
 */
public class TextEditorDialog extends DialogFragment {

    /**
     * Argument keys shared by show and onViewCreated. Arguments survive the fragment being
     * recreated, which plain fields do not.
     */
    static final String EXTRA_INPUT_TEXT = "extra_input_text";
    static final String EXTRA_COLOR_CODE = "extra_color_code";

    InputMethodManager inputMethodManager;
    EditText textInput;
    /**
     * Stays null until the caller assigns it after show.
     */
    TextEditor textEditorListener;
    /**
     * Set from the arguments in onViewCreated and used as the field's text color.
     */
    int colorCode;

    public interface TextEditor {
        void onTextEntered(String text, int colorCode);
    }

    /**
     * Shows the dialog with the given text and color; the caller sets textEditorListener on the
     * returned dialog.
     */
    public static TextEditorDialog show(AppCompatActivity activity, String text, int colorCode) {
        // show commits the fragment transaction without running it at once. The view and its
        // listeners are therefore built after this method returns, which leaves time to set
        // textEditorListener.
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, text);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialog dialog = new TextEditorDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "TextEditorDialog");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog spans the screen's width so the text field and the color strip fit.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        textInput = view.findViewById(R.id.add_text_edit_text);
        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        RecyclerView colorPicker = view.findViewById(R.id.add_text_color_picker_recycler_view);
        colorPicker.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(requireActivity());
        colorPickerAdapter.setColorPickerListener(new TextColorPickListener(this));
        colorPicker.setAdapter(colorPickerAdapter);
        // A missing key gives null text here, and color 0 on the next line, which is fully
        // transparent.
        textInput.setText(requireArguments().getString(EXTRA_INPUT_TEXT));
        colorCode = requireArguments().getInt(EXTRA_COLOR_CODE);
        textInput.setTextColor(colorCode);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only if the
        // keyboard is hidden when the view is created.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(new ApplyTextClickListener(this));
    }
}
