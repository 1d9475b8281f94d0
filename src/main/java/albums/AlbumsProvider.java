package albums;

/**
 * The device's picture folders as MediaStore names them.
 */
public class AlbumsProvider {

	/**
	 * One folder: MediaStore's bucket id and display name.
	 */
	public static class BucketEntry {
		public final long bucketId;
		public final String bucketName;

		public BucketEntry(long bucketId, String bucketName) {
			this.bucketId = bucketId;
			this.bucketName = bucketName;
		}
	}
}
