/*
 * Base fragment that declares two callback interfaces: one for a call screen's OK and abort
 * buttons, and one for a contact row's call and SMS buttons.
 */
package studio.obralia.base;

import androidx.fragment.app.Fragment;

import studio.obralia.data.Contact;

public class BaseFragment extends Fragment {

        public interface OnCallScreenButtonsClick {
        void onOkButtonClick(Contact c);
        void onAbortButtonClick();
    }

    public interface OnRowButtonsActionClick {
        void onCallButtonClick(Contact contact);
        void onSmsButtonClick(Contact contact);
    }
}
