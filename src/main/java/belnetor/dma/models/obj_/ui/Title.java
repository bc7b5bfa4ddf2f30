/*
 * Holds a list row's fixed label, plus an optional number, right-hand text and divider flag.
 */
package belnetor.dma.models.obj_.ui;

public class Title {

	/**
	 * number starts as an empty string, and setNumber stores the text form, e.g. 7 becomes "7".
	 */
	private String number = "", rightText;
	private final String title;
	private boolean isDivider = false;

	public Title (String title) {

		this.title = title;
		this.rightText = "";
	}

	/**
	 * Unlike the single-argument constructor, this one leaves rightText null.
	 */
	public Title (String title, boolean isDivider) {

		this.title = title;
		this.isDivider = isDivider;
	}

	public String getNumber () {
		return number;
	}

	public String getRightText () {
		return rightText;
	}

	public String getTitle () {
		return title;
	}

	public boolean isDivider () {
		return isDivider;
	}

	public void setNumber (int number) {
		this.number =  String.valueOf(number);
	}

	public void setRightText (String rightText) {
		this.rightText = rightText;
	}

}
