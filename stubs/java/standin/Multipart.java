/*
 * Reads the body as ISO-8859-1 so bytes survive the boundary split, then decodes text fields as
 * UTF-8.
 */
package standin;

import java.nio.charset.StandardCharsets;

/** Splits a multipart/form-data body into its text fields and its files. */
final class Multipart {

	private Multipart() {
	}

	static void parse(String contentType, StandInServer.Request request) {
		String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				request.files.put(name, bytes);
			} else {
				request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
