package app.bravalix.services.my.adorable.life.business_module;

import androidx.fragment.app.DialogFragment;

/**
 * A time picker fragment; its one caller (Contact_DetailsFragment) only constructs it and shows
 * MyDialogFragment instead.
 */
public class TimePickerFragment extends DialogFragment {
}
