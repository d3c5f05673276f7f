/*
 * Builds a dictation screen: a fragment that gets text from the platform speech recognizer,
 * appends each result to an editable box, and can save it as a .txt file, reopen saved files,
 * copy, share, text or email it. On creation it sends an ordered language-details broadcast whose
 * reply, caught by the inner receiver, fills the language spinner and a parallel locale array;
 * only then are the two dictation controls given a click listener. onClick starts the recognizer
 * and contact pickers under request codes that onActivityResult then handles, and both spinners
 * keep their positions in shared preferences. Whether the field with the open file's path is null
 * decides if saving asks for a new name or overwrites that file.
 */
package studio.obralia.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import studio.obralia.Glob;
import studio.obralia.R;
import studio.obralia.Test.Home_Activity;

public class SpeechToText extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Kept equal to the dictation box's text by DictationTextWatcher.
     */
    String dictationText;
    /**
     * Path of the file last opened from the saved-files list, or null. When non-null, the save
     * button overwrites this file instead of asking for a name. Reset and onDetach set it back to
     * null.
     */
    String currentOpenFile = null;
    /**
     * Layout params of the floating dictate button. They are captured once in onCreateView and put
     * back by ResetFabLayoutOnFocusListener when the email field gains or loses focus.
     */
    ViewGroup.LayoutParams originalParams = null;
    /**
     * Labels shown in the language spinner, built by setLangSpinner. Index 0 is the default entry.
     * Because the instance is retained, a non-null value lets onCreateView rebuild the spinner at
     * once instead of waiting for a new broadcast reply.
     */
    String[] stt_language_options = null;
    /**
     * SimpleDateFormat patterns whose indexes match the seven labels built in onCreateView. Index
     * 0 is the "none" option and is never formatted for dictation. For example, "HH.mm - " style
     * fields at 09:05 give "09.05 - " ahead of the dictated words.
     */
    String[] stt_time_date_values = {"","dd.MM.yyyy - ","MM.dd.yyyy - ","HH.mm - dd.MM.yyyy - ","HH.mm - MM.dd.yyyy - ","dd.MM.yyyy - HH.mm - ","MM.dd.yyyy - HH.mm - "};
    /**
     * Last selected position of the time/date spinner, stored by onItemSelected. The save prompt
     * uses it to prefill the file name.
     */
    int time_date_position;
    Button stt_dictate_button;
    Button stt_reset_button;
    Button stt_clipboard_button;
    Button stt_txt_button;
    Button stt_open_button;
    Button stt_send_sms_button;
    Button stt_num_default_button;
    Button stt_num_add_button;
    Button stt_email_default_button;
    Button stt_email_add_button;
    Button stt_send_email_button;
    public EditText stt_dictation_edittext;
    EditText stt_number_edittext;
    EditText stt_email_edittext;
    Spinner stt_language_spinner;
    Spinner stt_time_date_spinner;
    ImageView stt_dictate_fab;
    ImageView back;
    /**
     * Raw language tags from the broadcast reply, or the built-in fallback list. Element 0 is
     * always "default".
     */
    List<String> supportedLanguages = new ArrayList<>();
    SharedPreferences prefs;
    /**
     * Parallel to the language spinner's positions: element i is the locale used to dictate when
     * spinner item i is selected. Element 0 is the device default locale.
     */
    Locale[] supportedLocales;
    /**
     * Stays null when the host activity does not implement the callback interface, and
     * onButtonPressed then does nothing.
     */
    private OnFragmentInteractionListener mListener;
    public String copy_content;
    /**
     * Receiver passed to the ordered broadcast in onCreate and also registered and unregistered in
     * onResume and onPause.
     */
    SpeechToText.LanguageDetailsChecker checker;
    /**
     * Returns true when at least one activity on the device can handle ACTION_RECOGNIZE_SPEECH.
     * Any exception thrown while querying the package manager is logged and treated as no
     * recognizer.
     */
    private static boolean isSpeechRecognitionActivityPresented(Activity callerActivity) {
        try {
            PackageManager pm = callerActivity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            return !activities.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Result receiver for the ordered ACTION_GET_LANGUAGE_DETAILS broadcast. The recognizer adds
     * its supported languages to the result extras, and this receiver gets the final extras once
     * the broadcast finishes.
     */
    public class LanguageDetailsChecker extends BroadcastReceiver {
        private static final String TAG = "LanguageDetailsChecker";
        public void onReceive(Context context, Intent intent) {
            // Passing true makes getResultExtras return an empty bundle instead of null when no
            // receiver added extras, so the containsKey check below is safe.
            Bundle results = getResultExtras(true);
            // Clearing first means a repeated broadcast replaces the list instead of appending
            // duplicates.
            supportedLanguages.clear();
            if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
                // "default" stays at index 0 so that setLangSpinner can pair it with
                // Locale.getDefault().
                supportedLanguages.add("default");
                supportedLanguages.addAll(results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES));
            }
            else supportedLanguages.addAll(Arrays.asList("default","en_GB","en_US","es_ES","fr_FR","it_IT","nl_NL","pl_PL","pt_PT","ro_RO","ru_RU","ar","hi_IN","zh_CN","ja_JP"));
            // Turns the tags into display names and locales, and wires the dictation buttons.
            setLangSpinner();
        }
    }

    /**
     * Factory that attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static SpeechToText newInstance() {
        SpeechToText fragment = new SpeechToText();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Uppercases only the first character and leaves the rest as is, e.g. "hello there" gives
     * "Hello there". An empty string is returned unchanged so that substring(0, 1) never runs on
     * it.
     */
    public String capitalizeFirstLetter(String original) {
        if (original.length() == 0)
            return original;
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }
    /**
     * Parses tags such as "en-GB", "en_GB" or "ar". After trimming and turning hyphens into
     * underscores, the first underscore splits language from country and a second one splits off a
     * variant. For example, "en-GB" becomes "en_GB"; the first index is 2 and there is no second,
     * which gives Locale("en", "GB"). "ar" gives Locale("ar", ""). The word "default" in any case
     * maps to the device locale, and null returns null.
     */
    public Locale getLocaleFromString(String localeStr) {
        if (localeStr == null) {
            return null;
        }
        localeStr = localeStr.trim();
        localeStr = localeStr.replace("-", "_");
        if (localeStr.toLowerCase().equals("default")) return Locale.getDefault();
        int firstIndex = localeStr.indexOf('_');
        if (firstIndex == -1) {
            return new Locale(localeStr, "");
        }
        int secondIndex = localeStr.indexOf('_',firstIndex+1);
        if (secondIndex == -1) {
            return new Locale(localeStr.substring(0,firstIndex),localeStr.substring(firstIndex+1));
        } else {
            return new Locale(localeStr.substring(0,firstIndex),localeStr.substring(firstIndex+1,secondIndex),localeStr.substring(secondIndex+1));
        }
    }
    /**
     * Only a fully mounted state counts as writable; a read-only mount or a missing card gives
     * false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) return true;
        return false;
    }
    // 111: picked phone contact, 112: picked email contact, 113: speech recognition result
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Contact fields stay empty when the cursor has no row, so a pick that returns nothing
        // clears the target field.
        String contactNumber = "";
        String contactEmail = "";
        switch(requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[] {Phone.DATA}, null, null, null);
                    // Spaces and hyphens are stripped so the number can go straight into an sms:
                    // URI, e.g. "12 34-56" becomes "123456".
                    if (cursor != null && cursor.moveToFirst()) contactNumber = cursor.getString(cursor.getColumnIndex(Phone.DATA)).replace(" ","").replace("-","");
                    if (cursor != null) cursor.close();
                    stt_number_edittext.setText(contactNumber);
                }
                break;
            case 112:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[] {Email.DATA}, null, null, null);
                    // Only spaces are removed from the picked email address before it fills the
                    // email field.
                    if (cursor != null && cursor.moveToFirst()) contactEmail = cursor.getString(cursor.getColumnIndex(Email.DATA)).replace(" ","");
                    if (cursor != null) cursor.close();
                    stt_email_edittext.setText(contactEmail);
                }
                break;
            case 113:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String timeDate = "";
                    // Position 0 is the "none" option, so no timestamp is added to the dictated
                    // text.
                    if (stt_time_date_spinner.getSelectedItemPosition() != 0) {
                        DateFormat df = new SimpleDateFormat(stt_time_date_values[stt_time_date_spinner.getSelectedItemPosition()]);
                        Date currentDate = new Date();
                        timeDate = df.format(currentDate);
                    }
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the recognizer's first, most likely candidate is used.
                    String dictatedTextResult = results.get(0);
                    String editTextContent = stt_dictation_edittext.getText().toString();
                    if (editTextContent.trim().matches("")) {
                        String capitalText = capitalizeFirstLetter(dictatedTextResult.replace(" i ", " I ").replace("i'","I'"));
                        stt_dictation_edittext.setText(timeDate + capitalText);
                    }
                    else {
                        stt_dictation_edittext.setText((editTextContent + " " + timeDate + dictatedTextResult.replace("i'","I'")).replace(" i ", " I "));
                    }
                    // Moves the cursor to the end so that typing continues after the newly added
                    // text.
                    Selection.setSelection(stt_dictation_edittext.getText(), stt_dictation_edittext.length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the older Activity overload. A host that does not implement
     * OnFragmentInteractionListener is accepted silently.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException ignored) {}
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) mListener.onFragmentInteraction(uri);
    }
    /**
     * Single click handler for every button registered with this fragment as its listener,
     * dispatched on the view id. The contact and recognizer cases start activities for a result,
     * and onActivityResult handles that result.
     */
    @SuppressLint({"WrongConstant", "ResourceType"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_stt_default_number:
                // commit writes synchronously; onCreateView reads these keys back to prefill the
                // number and email fields.
                prefs.edit().putString("default_number",stt_number_edittext.getText().toString()).commit();
                Toast.makeText(getContext(), getString(R.string.default_num), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_default_email:
                prefs.edit().putString("default_email",stt_email_edittext.getText().toString()).commit();
                Toast.makeText(getContext(), getString(R.string.default_email), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_add_number:
                // The picker is narrowed to phone entries by MIME type. Request code 111 sends the
                // chosen row to the phone branch of onActivityResult.
                Intent numberInt = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                numberInt.setType(Phone.CONTENT_TYPE);
                if (numberInt.resolveActivity(getActivity().getPackageManager()) != null) startActivityForResult(numberInt,111);
                else Toast.makeText(getContext(), getString(R.string.contacts_error), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_add_email:
                // Same as the number picker but typed for email entries, and handled under request
                // code 112.
                Intent emailInt = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                emailInt.setType(Email.CONTENT_TYPE);
                if (emailInt.resolveActivity(getActivity().getPackageManager()) != null) startActivityForResult(emailInt,112);
                else Toast.makeText(getContext(), getString(R.string.contacts_error), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_send_sms:
                String sendToNumber = stt_number_edittext.getText().toString();
                // The sms: URI carries the recipient, possibly empty, and "sms_body" carries the
                // dictation. The resolveActivity check avoids starting an intent that no app
                // handles, which would throw.
                Intent sendSMSInt = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + sendToNumber));
                sendSMSInt.putExtra("sms_body", stt_dictation_edittext.getText().toString());
                if (sendSMSInt.resolveActivity(getActivity().getPackageManager()) != null) startActivity(sendSMSInt);
                else Toast.makeText(getContext(), getString(R.string.sms_error), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_send_email:
                String sendToEmail = stt_email_edittext.getText().toString();
                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. The subject
                // comes from a string resource and the body is the dictation.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + sendToEmail));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.email_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, stt_dictation_edittext.getText().toString());
                if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) startActivity(Intent.createChooser(emailIntent,getString(R.string.email_share)));
                else Toast.makeText(getContext(), getString(R.string.email_error), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_open:
                // Shared saved-files folder on external storage; the save branch writes to the
                // same path.
                final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Text Speech/Files/";
                final File directory = new File(dirPath);
                // listFiles returns null when the folder does not exist or cannot be read, which
                // leads to the "no saved dictations" toast below.
                final File[] files = directory.listFiles();
                if (files != null) {
                    String[] fileNames = new String[files.length];
                    for (int i=0;i<files.length;i++) {
                        fileNames[i] = files[i].getName();
                    }
                    AlertDialog.Builder logBuilder = new AlertDialog.Builder(getContext());
                    logBuilder.setTitle(getString(R.string.select_dictation));
                    ListView listView = new ListView(getContext());
                    listView.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, fileNames));
                    logBuilder.setView(listView);
                    // An existing but empty folder gives a zero-item adapter. The break leaves the
                    // switch before the dialog is created or shown.
                    if (listView.getAdapter().getCount() == 0) {
                        Toast.makeText(getContext(), "Empty log", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    final AlertDialog alert = logBuilder.create();
                    alert.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // files and the adapter were built from the same array, so the clicked
                            // position indexes the matching file.
                            alert.dismiss();
                            try {
                                if (currentOpenFile != null) {
                                    // Picking the file that is already open only shows a toast, so
                                    // the current edits in the box are not replaced by the saved
                                    // copy.
                                    if (files[position].getCanonicalPath().equals(currentOpenFile)) {
                                        Toast.makeText(getContext(), getString(R.string.file_open), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                byte[] data;
                                try (FileInputStream fileInputStream = new FileInputStream(files[position])) {
                                    // The whole file is read in one call into a buffer sized by
                                    // available(), then decoded with the platform default charset.
                                    data = new byte[fileInputStream.available()];
                                    fileInputStream.read(data);
                                }
                                final String fileContent = new String(data);
                                stt_dictation_edittext.setText("");
                                stt_dictation_edittext.setText(fileContent);
                                // Recording the canonical path makes the next save overwrite this
                                // file and lets the same-file check above match it.
                                currentOpenFile = files[position].getCanonicalPath();
                            }
                            catch (IOException e) {
                                Toast.makeText(getActivity(), getString(R.string.file_open_fail) + " " + e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else Toast.makeText(getActivity(), getString(R.string.no_saved_dictations) + " " + dirPath, Toast.LENGTH_SHORT).show();
                break;
            // The floating button and the dictate button below build the same recognition intent.
            // The only difference is the listener type used in the install dialog.
            case R.id.fab_stt:
                if (isSpeechRecognitionActivityPresented(getActivity())) {
                    // The spinner position indexes supportedLocales directly; Locale.toString
                    // gives a tag such as "en_GB".
                    String locale_string = supportedLocales[stt_language_spinner.getSelectedItemPosition()].toString();
                    Intent sttInt = new Intent();
                    sttInt.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    sttInt.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    sttInt.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale_string);
                    sttInt.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, locale_string);
                    // Asks the recognizer to return results only in the requested language rather
                    // than its own preferred one.
                    sttInt.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
                    // String-keyed silence timeouts in milliseconds, passed as Long values: 5000
                    // for possibly complete and 10000 for complete input.
                    sttInt.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS",Long.valueOf(5000L));
                    sttInt.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS",Long.valueOf(10000L));
                    // Request code 113 routes the recognized text to the dictation branch of
                    // onActivityResult.
                    startActivityForResult(sttInt, 113);
                } else {
                    String recInstall;
                    // When no recognizer is installed, a dialog suggests installing one. The app
                    // named in the message depends on whether the OS is older than Jelly Bean.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) recInstall = getString(R.string.recognition_install) + " " + "\"Google Voice Search\"";
                    else recInstall = getString(R.string.recognition_install) + " " + "\"Google Search\"";
                    // The positive button opens the store page; the negative button has no
                    // listener, so it only closes the dialog.
                    new AlertDialog.Builder(getContext()).setMessage(recInstall).setTitle(getString(R.string.voice_install)).setPositiveButton(getString(R.string.install), new InstallVoiceSearchFromFabListener()).setNegativeButton(getString(R.string.cancel), null).show();
                }
                break;
            case R.id.button_stt_dictate:
                if (isSpeechRecognitionActivityPresented(getActivity())) {
                    String locale_string = supportedLocales[stt_language_spinner.getSelectedItemPosition()].toString();
                    Intent sttInt = new Intent();
                    sttInt.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    sttInt.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    sttInt.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale_string);
                    sttInt.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, locale_string);
                    sttInt.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
                    sttInt.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS",Long.valueOf(5000L));
                    sttInt.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS",Long.valueOf(10000L));
                    startActivityForResult(sttInt, 113);
                } else {
                    String recInstall;
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) recInstall = getString(R.string.recognition_install) + " " + "\"Google Voice Search\"";
                    else recInstall = getString(R.string.recognition_install) + " " + "\"Google Search\"";
                    new AlertDialog.Builder(getContext()).setMessage(recInstall).setTitle(getString(R.string.voice_install)).setPositiveButton(getString(R.string.install), new InstallVoiceSearchListener()).setNegativeButton(getString(R.string.cancel), null).show();
                }
                break;
            case R.id.button_stt_reset:
                // Clearing the open-file path makes the next save ask for a new file name again.
                currentOpenFile = null;
                stt_dictation_edittext.setText("");
                stt_number_edittext.setText("");
                stt_email_edittext.setText("");
                Toast.makeText(getContext(), getString(R.string.reset), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_clipboard:
                // Before Honeycomb only the older text ClipboardManager exists; later versions
                // store a labelled ClipData.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager cbm = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setText(stt_dictation_edittext.getText());
                }
                else {
                    android.content.ClipboardManager cbm = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setPrimaryClip(ClipData.newPlainText("dictated text",stt_dictation_edittext.getText()));
                }
                Toast.makeText(getContext(), getString(R.string.clipboard_confirm), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_stt_save_txt:
                Toast.makeText(getActivity(), "" + stt_time_date_values[time_date_position], Toast.LENGTH_SHORT).show();
                String dictatedText = stt_dictation_edittext.getText().toString();
                // matches("") on the trimmed text is true only when the box is blank, and saving
                // is refused.
                if (dictatedText.trim().matches("")) {
                    Toast.makeText(getContext(), getString(R.string.empty_dictation), Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    final String txtdirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Text Speech/Files/";
                    if (!isExternalStorageWritable()) {
                        Toast.makeText(getContext(), getString(R.string.storage_fail), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    else {
                        // No file is open, so a name dialog is shown, prefilled with the current
                        // time or date.
                        if (currentOpenFile == null) {
                            final EditText editText = new EditText(getContext());
                            // With the "none" option (position 0) the name falls back to pattern
                            // 1, a day-month-year date, so the suggestion is never empty.
                            if (time_date_position == 0) {
                                DateFormat df = new SimpleDateFormat(stt_time_date_values[1]);
                                Date curDate = new Date();
                                editText.setText(df.format(curDate));
                            }
                            else {
                                DateFormat df = new SimpleDateFormat(stt_time_date_values[time_date_position]);
                                Date curDate = new Date();
                                editText.setText(df.format(curDate));
                            }
                            // Selecting the prefilled name lets typing replace it in one step.
                            editText.selectAll();
                            new AlertDialog.Builder(getContext()).setTitle(getString(R.string.save_dictation)).setMessage(getString(R.string.enter_filename)).setView(editText).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // A blank name is rejected. Otherwise ".txt" is appended and
                                    // the file goes into the shared saved-files folder.
                                    String newTxtFileName = editText.getText().toString().trim();
                                    if (newTxtFileName.matches("")) Toast.makeText(getContext(), getString(R.string.invalid_filename), Toast.LENGTH_SHORT).show();
                                    else {
                                        newTxtFileName = newTxtFileName + ".txt";
                                        try {
                                            File file = new File(txtdirPath, newTxtFileName);
                                            // An existing file of the same name is never
                                            // overwritten from this dialog; only a toast is shown.
                                            if (file.exists()) Toast.makeText(getContext(), getString(R.string.file_exits), Toast.LENGTH_SHORT).show();
                                            else {
                                                File path = file.getParentFile();
                                                // mkdirs is false also when the directory already
                                                // exists, and the write proceeds either way.
                                                path.mkdirs();
                                                // Opening with append set to false truncates the
                                                // file, and try-with-resources closes the writer
                                                // even when the write throws.
                                                try (OutputStreamWriter txtWriter = new OutputStreamWriter(new FileOutputStream(file, false))) {
                                                    txtWriter.write(stt_dictation_edittext.getText().toString());
                                                }
                                                currentOpenFile = txtdirPath + newTxtFileName;
                                                Toast.makeText(getActivity(), getString(R.string.file_success) + " " + txtdirPath + newTxtFileName, Toast.LENGTH_SHORT).show();
                                                currentOpenFile = null;
                                            }
                                        }
                                        catch (IOException e) {
                                            Toast.makeText(getActivity(), getString(R.string.file_fail) + " " + txtdirPath + newTxtFileName, Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).setNegativeButton(getString(R.string.cancel), new CancelClickListener()).show();
                        }
                        else {
                            // A file is already open, so its contents are replaced with the box's
                            // current text without asking. The parent folders are created first in
                            // case the folder was removed.
                            try {
                                File file = new File(currentOpenFile);
                                File path = file.getParentFile();
                                path.mkdirs();
                                try (OutputStreamWriter txtWriter = new OutputStreamWriter(new FileOutputStream(file, false))) {
                                    txtWriter.write(stt_dictation_edittext.getText().toString());
                                }
                                Toast.makeText(getActivity(), getString(R.string.file_changes_success) + " " + currentOpenFile, Toast.LENGTH_SHORT).show();
                            }
                            catch (IOException e) {
                                Toast.makeText(getActivity(), getString(R.string.file_fail) + " " + currentOpenFile, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
        }
    }
    /**
     * Runs once per retained instance. It loads preferences and, if the language labels are not
     * built yet, starts the language-details broadcast that ends in setLangSpinner.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentOpenFile = null;
        prefs = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Retaining the instance keeps the language labels, locales, open-file path and saved
        // layout params across configuration changes, so the broadcast is not repeated.
        this.setRetainInstance(true);
        if (stt_language_options == null) {
            Intent checkForPrefs = new Intent (RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            checker = new SpeechToText.LanguageDetailsChecker();
            // Ordered broadcast with the checker as final receiver and RESULT_OK as the initial
            // code; the checker reads the result extras that the recognizer adds.
            getActivity().sendOrderedBroadcast(checkForPrefs, null, checker, null, Activity.RESULT_OK, null, null);
        }
    }
    /**
     * Inflates the layout, wires every button except the two dictation controls, and prefills the
     * number and email fields from preferences.
     */
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_speech_to_text, container, false);
        stt_dictate_fab = rootView.findViewById(R.id.fab_stt);
        Button shareText = rootView.findViewById(R.id.share_text);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is copied into the public copy_content field first, then sent as
                // plain text through a chooser.
                copy_content = stt_dictation_edittext.getText().toString();
                Intent share = new Intent();
                share.setType("text/plain");
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_name+" Created By : "+Glob.app_link);
                share.putExtra(Intent.EXTRA_TEXT, copy_content);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
        stt_dictate_button = rootView.findViewById(R.id.button_stt_dictate);
        stt_dictate_button.setVisibility(View.VISIBLE);
        stt_reset_button = rootView.findViewById(R.id.button_stt_reset);
        stt_reset_button.setOnClickListener(this);
        stt_clipboard_button = rootView.findViewById(R.id.button_stt_clipboard);
        stt_clipboard_button.setOnClickListener(this);
        stt_txt_button = rootView.findViewById(R.id.button_stt_save_txt);
        stt_txt_button.setOnClickListener(this);
        stt_open_button = rootView.findViewById(R.id.button_stt_open);
        stt_open_button.setOnClickListener(this);
        stt_num_add_button = rootView.findViewById(R.id.button_stt_add_number);
        stt_num_add_button.setOnClickListener(this);
        stt_num_default_button = rootView.findViewById(R.id.button_stt_default_number);
        stt_num_default_button.setOnClickListener(this);
        stt_email_add_button = rootView.findViewById(R.id.button_stt_add_email);
        stt_email_add_button.setOnClickListener(this);
        stt_email_default_button = rootView.findViewById(R.id.button_stt_default_email);
        stt_email_default_button.setOnClickListener(this);
        stt_send_sms_button = rootView.findViewById(R.id.button_stt_send_sms);
        stt_send_sms_button.setOnClickListener(this);
        stt_send_email_button = rootView.findViewById(R.id.button_stt_send_email);
        stt_send_email_button.setOnClickListener(this);
        stt_dictation_edittext = rootView.findViewById(R.id.edittext_dictation);
        stt_dictation_edittext.addTextChangedListener(new SpeechToText.DictationTextWatcher());
        back = rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Home_Activity.class));
            }
        });
        stt_number_edittext = rootView.findViewById(R.id.edittext_number);
        // Missing keys default to an empty string, so fields start empty until a default is saved.
        stt_number_edittext.setText(prefs.getString("default_number",""));
        stt_email_edittext = rootView.findViewById(R.id.edittext_email);
        stt_email_edittext.setText(prefs.getString("default_email",""));
        // Only the first created view's params are captured; later recreations keep that original
        // value.
        if (originalParams == null) originalParams = stt_dictate_fab.getLayoutParams();
        stt_email_edittext.setOnFocusChangeListener(new SpeechToText.ResetFabLayoutOnFocusListener());
        // The seven labels must stay in the same order as stt_time_date_values, because spinner
        // positions index that array.
        String timePrefix = getString(R.string.prefix);
        String is24NoneTimeOption = timePrefix + ": " + getString(R.string.none);
        String is24DateDMOption = timePrefix + ": DD/MM/YYYY";
        String is24DateMDOption = timePrefix + ": MM/DD/YYYY";
        String is24DDMTimeOption = timePrefix + ": HH:MM DD/MM/YYYY";
        String is24MDTimeOption = timePrefix + ": HH:MM MM/DD/YYYY";
        String is24DMTimeOption = timePrefix + ": DD/MM/YYYY HH:MM";
        String is24MDTime2Option = timePrefix + ": MM/DD/YYYY HH:MM";
        String[] sttTimeDateOptions = { is24NoneTimeOption, is24DateDMOption, is24DateMDOption, is24DDMTimeOption, is24MDTimeOption, is24DMTimeOption, is24MDTime2Option };
        ArrayAdapter<String> stt_time_date_adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, sttTimeDateOptions);
        stt_time_date_spinner = rootView.findViewById(R.id.spinner_stt_time_date);
        stt_time_date_spinner.setAdapter(stt_time_date_adapter);
        stt_language_spinner = rootView.findViewById(R.id.spinner_stt_language);
        // Reached only when the instance was retained with labels already built. Otherwise spinner
        // wiring and the dictation listeners wait for setLangSpinner, so the dictation controls do
        // nothing until the language reply arrives.
        if (stt_language_options != null) {
            ArrayAdapter<String> stt_language_adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, stt_language_options);
            stt_language_spinner.setAdapter(stt_language_adapter);
            stt_language_spinner.setOnItemSelectedListener(this);
            int stt_language_position = prefs.getInt("stt_language_position", 0);
            if (stt_language_position <= stt_language_options.length) stt_language_spinner.setSelection(stt_language_position);
            stt_time_date_spinner.setOnItemSelectedListener(this);
            stt_dictate_fab.setOnClickListener(this);
            stt_dictate_button.setOnClickListener(this);
        }
        return rootView;
    }
    public void onDetach() {
        super.onDetach();
        mListener = null;
        currentOpenFile = null;
    }
    /**
     * Both spinners share this listener. Each call reads and stores both positions, whichever one
     * changed.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        time_date_position = stt_time_date_spinner.getSelectedItemPosition();
        int language_position = stt_language_spinner.getSelectedItemPosition();
        prefs.edit().putInt("stt_time_date_position",time_date_position).commit();
        prefs.edit().putInt("stt_language_position",language_position).commit();
    }
    public void onNothingSelected(AdapterView<?> adapterView) {}
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is registered only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(checker);
    }
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(checker, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
    }
    /**
     * A value of 1 hides the floating dictate button; any other value shows it.
     */
    public void setFABVisibility(int visibility) {
        if (visibility == 1) stt_dictate_fab.setVisibility(View.GONE);
        else stt_dictate_fab.setVisibility(View.VISIBLE);
    }
    /**
     * Converts the raw tags into display labels and a locale array with matching indexes. Element
     * 0 is always Locale.getDefault(), and its label is a localized "default" string when the
     * fragment is attached. For example, ["default", "en_GB"] gives locales [device default,
     * en_GB], with "en_GB" shown by its display name.
     */
    public void setLangSpinner() {
        stt_language_options = supportedLanguages.toArray(new String[supportedLanguages.size()]);
        List<Locale> localeOptions = new ArrayList<>();
        localeOptions.add(Locale.getDefault());
        if (isAdded()) {
            stt_language_options[0] = getString(R.string.set_default);
        }
        // Starts at 1 because index 0 was already filled with the default locale above.
        for (int i=1;i<stt_language_options.length;i++) {
            Locale locale = getLocaleFromString(stt_language_options[i]);
            localeOptions.add(locale);
            stt_language_options[i] = locale.getDisplayName();
        }
        supportedLocales = localeOptions.toArray(new Locale[localeOptions.size()]);
        ArrayAdapter<String> stt_language_adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, stt_language_options);
        stt_language_spinner.setAdapter(stt_language_adapter);
        stt_language_spinner.setOnItemSelectedListener(this);
        // The saved language position is restored only if it is still inside the new list, since
        // the recognizer's list can change size.
        int stt_language_position = prefs.getInt("stt_language_position", 0);
        if (stt_language_position < stt_language_options.length) stt_language_spinner.setSelection(stt_language_position);
        stt_time_date_spinner.setOnItemSelectedListener(this);
        // Restores the saved prefix choice; setting the selection also triggers onItemSelected,
        // which writes both positions back.
        stt_time_date_spinner.setSelection(prefs.getInt("stt_time_date_position", 0));
        // The dictation controls are wired only here and in onCreateView's retained branch, so
        // they act only once the locale array exists.
        stt_dictate_fab.setOnClickListener(this);
        stt_dictate_button.setOnClickListener(this);
    }
    /**
     * Negative-button handler for the save-name dialog; it does nothing, so the dialog closes
     * without saving.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {}
    }
    class InstallVoiceSearchFromFabListener implements DialogInterface.OnClickListener {
        /**
         * Opens the store page for a voice recognizer app chosen by OS version, or shows a toast
         * when no app can open the store link.
         */
        @SuppressLint("WrongConstant")
        public void onClick(DialogInterface dialog, int whichButton) {
            Intent gPlayLaunch;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) gPlayLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.voicesearch"));
            else gPlayLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
            // NO_HISTORY keeps the store page off the back stack, and CLEAR_WHEN_TASK_RESET drops
            // it when the task is reset.
            gPlayLaunch.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            if (gPlayLaunch.resolveActivity(getActivity().getPackageManager()) != null) startActivity(gPlayLaunch);
            else Toast.makeText(getContext(), getString(R.string.gplay_direct), Toast.LENGTH_SHORT).show();
        }
    }
    class InstallVoiceSearchListener implements DialogInterface.OnClickListener {
        /**
         * Same store-launch behaviour as the floating-button version, used by the dialog from the
         * dictate button.
         */
        @SuppressLint("WrongConstant")
        public void onClick(DialogInterface dialog, int whichButton) {
            Intent gPlayLaunch;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) gPlayLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.voicesearch"));
            else gPlayLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
            gPlayLaunch.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            if (gPlayLaunch.resolveActivity(getActivity().getPackageManager()) != null) startActivity(gPlayLaunch);
            else Toast.makeText(getContext(), getString(R.string.gplay_direct), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only onTextChanged does work; the other two callbacks are required by the interface and left
     * empty.
     */
    class DictationTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // dictationText always holds the full current text of the dictation box.
            dictationText = s.toString();
        }
    }
    class ResetFabLayoutOnFocusListener implements View.OnFocusChangeListener {
        /**
         * Runs on focus gained and lost alike, restoring the params saved in onCreateView.
         */
        public void onFocusChange(View v, boolean b) {
            stt_dictate_fab.setLayoutParams(originalParams);
        }
    }
    /**
     * Callback the host activity may implement to receive a URI from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
