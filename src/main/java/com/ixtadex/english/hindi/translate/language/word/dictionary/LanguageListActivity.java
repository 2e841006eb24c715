/*
 * Shows the language names as a plain list and returns the tapped row to the calling screen. The
 * caller's "from" or "to" flag is read once in onCreate and held in a field, so the click listener
 * can echo it back and pick which index extra to write. Back and the toolbar up arrow both end the
 * screen without calling setResult, so the caller gets RESULT_CANCELED.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Language picker for TranslatorActivity, SpeakLearnActivity and PhrasesListActivity. The chosen
 * row goes back as LANGUAGE (its name) and as selected_lan_from or selected_lan_to (its index),
 * with the caller's LANGUAGE_SELECTION ("from" or "to") echoed. Back returns no data.
 */
public class LanguageListActivity extends AppCompatActivity {

    /**
     * Order matters: the callers read the returned index against their own languageArr of codes,
     * so entry i here must name the language of code i there (English 19, Hindi 35).
     */
    String[] languageNameArr = {
            "Afrikaans", "Albanian", "Amharic", "Arabic", "Armenian", "Azerbaijani", "Basque", "Belarusian", "Bengali", "Bosnian",
            "Bulgarian", "Catalan", "Cebuano", "Chinese", "Corsican", "Croatian", "Czech", "Danish", "Dutch", "English",
            "Esperanto", "Estonian", "Filipino", "Finnish", "French", "Frisian", "Galician", "Georgian", "German", "Greek",
            "Gujarati", "Haitian Creole", "Hausa", "Hawaiian", "Hebrew", "Hindi", "Hmong", "Hungarian", "Icelandic", "Igbo",
            "Indonesian", "Irish", "Italian", "Japanese", "Javanese", "Kannada", "Kazakh", "Khmer", "Korean", "Latin",
            "Kurdish", "Kyrgyz", "Lao", "Latvian", "Lithuanian", "Luxembourgish", "Macedonian", "Malagasy", "Malay", "Malayalam",
            "Maltese", "Maori", "Marathi", "Mongolian", "Myanmar (Burmese)", "Nepali", "Norwegian", "Pashto", "Persian", "Polish",
            "Portuguese", "Punjabi", "Romanian", "Russian", "Scots Gaelic", "Serbian", "Shona", "Sindhi", "Slovak", "Slovenian",
            "Spanish", "Sundanese", "Swahili", "Swedish", "Tajik", "Tamil", "Telugu", "Thai", "Turkish", "Ukrainian",
            "Urdu", "Uzbek", "Vietnamese", "Welsh", "Xhosa", "Yiddish", "Yoruba", "Zulu"
    };

    /**
     * Null when the caller sends no LANGUAGE_SELECTION extra; the click listener still works, and
     * the index is then written under selected_lan_to.
     */
    private String languageSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.activity_language_list);

        languageSelection = getIntent().getStringExtra("LANGUAGE_SELECTION");

        ListView listView = findViewById(R.id.languageListView);
        // The adapter keeps the array order, so the clicked position is the index into
        // languageNameArr and, through the order rule above, into the caller's code array.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, languageNameArr));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("LANGUAGE_SELECTION", languageSelection);
            data.putExtra("LANGUAGE", languageNameArr[position]);
            // Calling equals on the constant keeps a null selection from throwing; any value but
            // "from" picks selected_lan_to. For example, tapping Hindi from a "to" picker returns
            // LANGUAGE "Hindi" with selected_lan_to 35.
            data.putExtra("from".equals(languageSelection) ? "selected_lan_from" : "selected_lan_to", position);
            // The result is set before finish so that it reaches the caller's onActivityResult.
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sending the up arrow through onBackPressed makes it behave exactly like Back, so no
            // result is set.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
