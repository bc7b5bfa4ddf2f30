/*
 * Public fields describe one duration option, with enabled always starting true.
 */
package belnetor.dma.models.obj_.ui.boost_section;

public class BoostDurationSelection {

	public int duration;
	public boolean selected, enabled;

	public BoostDurationSelection (int duration, boolean selected) {

		this.duration = duration;
		this.selected = selected;
		this.enabled = true;
	}
}
