package belnetor.dma.models.obj_.ui;

import java.util.ArrayList;

/**
 * Carries a popup title resource ID plus either an array resource ID or a list of message strings.
 */
public class ErrorPopupData {

	private int title, array;
	private ArrayList<String> messages;

	/**
	 * Error Popup Data
	 *
	 * @param title
	 * @param array
	 */
	public ErrorPopupData (int title, int array) {

		this.title = title;
		this.array = array;
	}

	/**
	 * Error Popup Data
	 *
	 * @param title
	 * @param messages
	 */
	public ErrorPopupData (int title, ArrayList<String> messages) {

		this.title = title;
		this.messages = messages;
	}

	/**
	 * Get Array Resource ID
	 *
	 * @return Integer
	 */
	public int getArray () {
		return array;
	}

	/**
	 * Get Array List of Messages
	 *
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getMessages () {
		return messages;
	}

	/**
	 * Get Title Resource ID
	 *
	 * @return Integer
	 */
	public int getTitle () {
		return title;
	}

	/**
	 * Set Array Resource ID
	 *
	 * @param array
	 */
	public void setArray (int array) {
		this.array = array;
	}

	/**
	 * Set Messages
	 *
	 * @param messages
	 */
	public void setMessages (ArrayList<String> messages) {
		this.messages = messages;
	}

	/**
	 * Set Title Resource ID
	 *
	 * @param title
	 */
	public void setTitle (int title) {
		this.title = title;
	}
}
