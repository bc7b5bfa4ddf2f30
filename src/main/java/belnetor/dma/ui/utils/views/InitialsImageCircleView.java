/*
 * Shows a contact avatar in a circle, either as a photo or as a rounded drawable of the contact's
 * initials, by toggling the visibility of two child views inflated in init. initializeContact
 * tries the contact's photo and falls back to initials. initializeDrawable shows a supplied
 * drawable instead. initializeRoundedTextWithBackgroundImage draws outlined initials over a faded
 * photo. Each initializer stores circleSize before it builds any text drawable, because
 * getTextSize reads that field to pick the font size.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ixvoza.superconnect.R;

import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;

public class InitialsImageCircleView extends LinearLayout
{
	private ImageView initialTextView;
	private CircularImageView imageView;
	/**
	 * Written by every initializer. It must be set before getTextDrawable runs, since getTextSize
	 * switches on it.
	 */
	private CircleSize circleSize;

	public InitialsImageCircleView(Context context)
	{
		super(context);
		init();
	}

	public InitialsImageCircleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public InitialsImageCircleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Default initials style: white text on a fill whose border uses the same color resource, with
	 * a border width of 0.
	 */
	private Drawable getTextDrawable(String text)
	{
		return getTextDrawable(text, R.color.vodafone_white, R.color.name_initials_background, R.color.name_initials_background, 0);
	}

	/**
	 * All three color arguments are color resource ids, resolved to ARGB ints with no theme.
	 * borderWidth is passed through unchanged, so callers give it in pixels.
	 */
	private Drawable getTextDrawable(String initials, int textColor, int backgroundColorRes, int borderColor, float borderWidth)
	{
		int textDrawableColor = ResourcesCompat.getColor(getResources(), textColor, null);
		int backgroundColor = ResourcesCompat.getColor(getResources(), backgroundColorRes, null);
		int borderColorValue = ResourcesCompat.getColor(getResources(), borderColor, null);

		// generate a drawable with a text loaded in the center
		return new RoundedTextDrawable(initials, getTextSize(), textDrawableColor, backgroundColor, borderColorValue, borderWidth);
	}

	/**
	 * Maps the circle size to a font size in dp, then converts it to pixels and rounds it. For
	 * example, Medium gives 25 dp, which is 50 px at a density of 2. Small and any other value
	 * give 16 dp.
	 */
	private int getTextSize()
	{
		float textSize;
		switch (circleSize)
		{
			case Big:
				textSize = 40;
				break;
			case Medium:
				textSize = 25;
				break;
			case Small:
			default:
				textSize = 16;
				break;
		}
		//noinspection SuspiciousNameCombination
		return Math.round(ViewUtils.convertDpToPixel(textSize, getContext()));
	}

	private void init()
	{
		// Inflates with this view as the root, so both children exist before any initializer or
		// accessor runs; every constructor calls this.
		inflate(getContext(), R.layout.initials_image_circle_view, this);
		initialTextView = findViewById(R.id.contacts_profile_initials);
		imageView = findViewById(R.id.contact_profile_image);
	}

	private void initializeBitmap(Bitmap contactBitmap, CircleSize size)
	{
		// found a contact photo -> show it in the picture view
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Stored even though no text is drawn here, so a later call that builds text finds a
		// current size.
		circleSize = size;

		imageView.setVisibility(View.VISIBLE);
		initialTextView.setVisibility(GONE);

		imageView.setAlpha(1f);
		imageView.setImageBitmap(contactBitmap);
	}

	private void initializeInitialsAndId(String initials, String contactID, CircleSize size)
	{
		// The boolean tells the photo lookup whether the Big size was requested; when no photo
		// comes back, the initials are shown instead.
		Bitmap contactBitmap = ContactsManager.getContactPhoto(getContext(), contactID, size == CircleSize.Big);
		if (contactBitmap != null)
		{
			initializeBitmap(contactBitmap, size);
		}
		else
		{
			initializeRoundedText(initials, size);
		}
	}

	private void initializeRoundedText(String initials, CircleSize size)
	{
		// Must come before getTextDrawable on the last line, which reads circleSize for the text
		// size.
		circleSize = size;
		initialTextView.setVisibility(VISIBLE);
		imageView.setVisibility(GONE);
		initialTextView.setImageDrawable(getTextDrawable(initials));
	}

	public void initializeContact(ContactsUiModel contact, CircleSize size)
	{
		String contactID = contact.getContactID();
		initializeInitialsAndId(contact.getContactNameInitials(), contactID, size);
	}

	public void initializeDrawable(Drawable drawable, CircleSize size)
	{
		// CENTER_INSIDE keeps the whole drawable visible, unlike the CENTER_CROP used for contact
		// photos.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		circleSize = size;

		imageView.setVisibility(View.VISIBLE);
		initialTextView.setVisibility(GONE);

		imageView.setAlpha(1f);
		imageView.setImageDrawable(drawable);
	}

	/**
	 * initialsTextRes is a string resource id. With a null photo, the photo view is cleared and
	 * hidden, so only the initials remain.
	 */
	public void initializeRoundedTextWithBackgroundImage(int initialsTextRes, Bitmap photo, CircleSize size)
	{
		circleSize = size;
		if (photo != null)
		{
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setVisibility(View.VISIBLE);
			// The photo sits at 30% opacity behind the initials. The other initialize methods
			// reset this alpha.
			imageView.setAlpha(0.3f);
			imageView.setImageBitmap(photo);
		}
		else
		{
			imageView.setImageBitmap(null);
			imageView.setVisibility(GONE);
		}
		initialTextView.setVisibility(View.VISIBLE);
		// Uses a transparent fill and a 1 dp border, converted to pixels, so the faded photo shows
		// through behind the letters.
		Drawable letterDrawable =
			getTextDrawable(getResources().getString(initialsTextRes), R.color.primary_txt, R.color.transparent, R.color.contact_border,
				ViewUtils.convertDpToPixel(1, getResources()));
		initialTextView.setImageDrawable(letterDrawable);
	}

	public Drawable getDrawable()
	{
		return imageView.getDrawable();
	}

	public void setImageBackground(int color)
	{
		// color is a color resource id, not an ARGB value; it sets the circle's fill color on the
		// photo view.
		imageView.setCircleColor(ResourcesCompat.getColor(getResources(), color, null));
	}

	public void setIdForAutomaticTests(String circleImage, String initialTextBackground)
	{
		// Tags the photo view and the initials view separately, with the first and second strings
		// in that order.
		ViewUtils.setInfoForAutomaticTest(imageView, circleImage);
		ViewUtils.setInfoForAutomaticTest(initialTextView, initialTextBackground);
	}

	public enum CircleSize {Small, Medium, Big}
}
