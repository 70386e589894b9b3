/*
 * Binds the home screen's views to typed fields. inflate builds the fragment_home tree, the
 * private constructor resolves every id once against its root, and getRoot returns that ScrollView
 * for the fragment to hand back as its view. The constructor does not check its lookups, so an id
 * the layout lacks leaves its field null.
 */
package com.jj.ww.cts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.jj.ww.cts.R;

/**
 * The view binding of res/layout/fragment_home.xml, as view binding would generate it, with a field
 * for each view that HomeFragment uses.
 */
public final class FragmentHomeBinding {
    /**
     * Kept private and exposed only through getRoot; it is the view that every field was looked up
     * in.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextInputEditText searchEdit;
    @NonNull
    public final Button searchButton;
    @NonNull
    public final LinearLayout resultContainer;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView pinyinText;
    @NonNull
    public final TextView meaningText;
    @NonNull
    public final TextView sourceText;
    @NonNull
    public final TextView exampleText;
    @NonNull
    public final ChipGroup synonymChipGroup;
    @NonNull
    public final ChipGroup antonymChipGroup;
    @NonNull
    public final TextView errorText;

    private FragmentHomeBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        searchEdit = rootView.findViewById(R.id.searchEdit);
        searchButton = rootView.findViewById(R.id.searchButton);
        resultContainer = rootView.findViewById(R.id.resultContainer);
        nameText = rootView.findViewById(R.id.nameText);
        pinyinText = rootView.findViewById(R.id.pinyinText);
        meaningText = rootView.findViewById(R.id.meaningText);
        sourceText = rootView.findViewById(R.id.sourceText);
        exampleText = rootView.findViewById(R.id.exampleText);
        synonymChipGroup = rootView.findViewById(R.id.synonymChipGroup);
        antonymChipGroup = rootView.findViewById(R.id.antonymChipGroup);
        errorText = rootView.findViewById(R.id.errorText);
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so the parent, when given, only supplies layout params.
        // Attaching happens afterwards through addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root element of fragment_home must be a ScrollView, or this cast throws
        // ClassCastException.
        return new FragmentHomeBinding((ScrollView) root);
    }
}
