/*
 * Bottom sheet offering take-photo, choose-photo and delete-photo options and reporting the chosen
 * one as 0, 1 or 2 to a listener. newInstance packs the existPhoto flag into arguments, and
 * onCreate reads it back and registers the screen name with SmapiManager. onCreateView fills three
 * rows that share the same child ids, styles them alike and hides the delete row when no photo
 * exists. A click is reported only if setListener was called, but every click dismisses the sheet.
 */
package belnetor.dma.ui.contacts;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvoza.superconnect.R;

import belnetor.dma.core.SMAPI.SmapiManager;

public class BottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Single key written by getFragmentArgument and read in onCreate; both sides must use it.
     */
    private static final String ARG_EXIST_PHOTO = "ARG_PARAM1";

    /**
     * Defaults to false, so a sheet created without arguments hides the delete row.
     */
    private boolean existPhoto = false;

    /**
     * Held only in this field, not in arguments. If the framework recreates the fragment it has no
     * listener until setListener is called again, and clicks then just dismiss.
     */
    private OnItemClickedListener listener;

    /**
     * Receives 0 for take photo, 1 for choose photo and 2 for delete photo, as mapped in onClick.
     */
    public interface OnItemClickedListener{
        void onItemClicked(int value);
    }

    /**
     * Public no-argument constructor required for the framework to recreate the fragment; state is
     * passed through arguments from newInstance instead.
     */
    public BottomSheetFragment() {
    }

    public static Bundle getFragmentArgument(boolean existPhoto) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_EXIST_PHOTO, existPhoto);
        return args;
    }

    public static BottomSheetFragment newInstance(boolean existPhoto) {
        BottomSheetFragment fragment = new BottomSheetFragment();
        fragment.setArguments(getFragmentArgument(existPhoto));
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // With no listener the switch is skipped, but the sheet is still dismissed below.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.contact_detail_spinner_content_layout_take_photo:
                    listener.onItemClicked(0);
                    break;
                case R.id.contact_detail_spinner_content_layout_choose_photo:
                    listener.onItemClicked(1);
                    break;
                case R.id.contact_detail_spinner_content_layout_delete_photo:
                    listener.onItemClicked(2);
                    break;
                default:
                    break;
            }
        }
        // Dismisses after any click, including ids that match no option.
        this.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            existPhoto = getArguments().getBoolean(ARG_EXIST_PHOTO);
        }
        SmapiManager.setFragmentName(BottomSheetFragment.class, "Standard bottom sheet multiple choice screen");
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three rows reuse one sub-layout, so their icon and label are found by the same child
        // ids searched inside each row rather than from the root.
        View v = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);

        View takePhotoItem = v.findViewById(R.id.contact_detail_spinner_content_layout_take_photo);
        View choosePhotoItem = v.findViewById(R.id.contact_detail_spinner_content_layout_choose_photo);
        View deletePhotoItem = v.findViewById(R.id.contact_detail_spinner_content_layout_delete_photo);

        takePhotoItem.setOnClickListener(this);
        choosePhotoItem.setOnClickListener(this);
        deletePhotoItem.setOnClickListener(this);

        AppCompatImageButton takePhotoIcon = takePhotoItem.findViewById(R.id.contact_detail_icon);
        AppCompatTextView takePhotoLabel = takePhotoItem.findViewById(R.id.contact_detail_number_type_text);

        AppCompatImageButton choosePhotoIcon = choosePhotoItem.findViewById(R.id.contact_detail_icon);
        AppCompatTextView choosePhotoLabel = choosePhotoItem.findViewById(R.id.contact_detail_number_type_text);

        AppCompatImageButton deletePhotoIcon = deletePhotoItem.findViewById(R.id.contact_detail_icon);
        AppCompatTextView deletePhotoLabel = deletePhotoItem.findViewById(R.id.contact_detail_number_type_text);

        takePhotoIcon.setImageResource(R.drawable.ic_camera);
        choosePhotoIcon.setImageResource(R.drawable.ic_get_photos);
        deletePhotoIcon.setImageResource(R.drawable.ic_delete_black);
        takePhotoLabel.setText(R.string.contact_detail_take_photo_label);
        choosePhotoLabel.setText(R.string.contact_detail_choose_photo_label);
        deletePhotoLabel.setText(R.string.contact_detail_delete_photo_label);

        // Each label gets the same 20 dip size and primary text color, overriding whatever the
        // shared row layout defines.
        takePhotoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        takePhotoLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary_txt, null));

        choosePhotoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        choosePhotoLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary_txt, null));

        deletePhotoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        deletePhotoLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary_txt, null));

        // GONE rather than INVISIBLE, so the hidden delete row takes no space in the sheet.
        if (!existPhoto) {
            deletePhotoItem.setVisibility(View.GONE);
        }

        return v;
    }

    public void setListener(OnItemClickedListener listener) {
        this.listener = listener;
    }
}
