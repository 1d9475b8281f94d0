package albums;

import com.obbemex.photowallfx.ImageBase;

/**
 * One picture of the device, with its tick in the picker.
 */
public class ImageItem extends ImageBase {
	private final String path;
	private boolean checked;

	public ImageItem(String path) {
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
