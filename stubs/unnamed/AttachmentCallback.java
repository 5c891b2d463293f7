// Stand-in for the Stream UI kit's callback for attachments picked in the composer; the app gives
// none (attachments are off), so nothing is ever asked of it.
package unnamed;

public interface AttachmentCallback {
}
