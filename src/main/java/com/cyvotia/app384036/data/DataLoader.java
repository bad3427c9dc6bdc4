package com.cyvotia.app384036.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.net.Downloader;

/**
 * This is a generic loader for 'data' objects which is designed to allow
 * subclasses to populate data but handle crucial sub tasks (like the actual
 * data retrieval and storage) for them.
 * 
 */
public abstract class DataLoader {

	private Downloader downloader;

	/**
	 * Construct a loader that will act on top of the supplied downloader.
	 * @param downloader The downloader to use
	 */
	public DataLoader(Downloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * Instruct the loader to actually begin reading in data. Initializes a result
	 * and tries to download the resource, putting it in a internal buffer so the
	 * parse step of a subclass is guaranteed a completely initialized input
	 * stream. If the download succeeded, parse() is called; the result is
	 * returned in any case
	 * @param data the source of the data
	 * @param callback listens for status in the input stream reading process
	 * @return the fully initialized result
	 */
	public final ResultStatus load(UrlProvider data, ResultCallback callback) {

		// The result comes from the subclass, so its starting status is whatever createResult
		// sets.
		ResultStatus result = createResult();
		int status;

		String url = data.getUrl();

		OutputStream rawHttpData = new ByteArrayOutputStream();
		byte[] buf;

		try {
			try {
				LogModule.getLogger().debug("Writing data to memory buffer");

				// The whole body is buffered in memory before parsing, so parse() always gets a
				// complete stream and never a half-read connection.
				status = downloader.download(url, rawHttpData, callback);
				result.setStatus(status);
				// This cast holds because rawHttpData is always the ByteArrayOutputStream created
				// above.
				buf = ((ByteArrayOutputStream) rawHttpData).toByteArray();
				
				LogModule.getLogger().debug("Data written to memory buffer");
			} finally {
				try {
					rawHttpData.close();
				} catch(IOException e) {
					ErrorReporter.reportError(e);
				}
			}
		} catch(Throwable e) {
			// A download that throws propagates to the caller unchanged, and parse() is skipped.
			throw e;
		}

		// Success means the SUCCESS bit is set and the FAIL bit is not
		if ((result.getStatus() & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {

			// Data object was successfully pulled into memory and is now being
			// parsed
			final InputStream data_stream = new ByteArrayInputStream(buf);
			// Parse failures never escape. SAX and DOM errors become RESULT_FAIL_BAD_FEED, parser
			// setup errors become RESULT_FAIL_INTERNAL_ERROR, and anything else becomes
			// RESULT_FAIL_IO_ERROR.
			try {
				parse(result, data, data_stream);
			} catch (final SAXException e) {
				result.setStatus(ResultMessageMap.RESULT_FAIL_BAD_FEED);
				ErrorReporter.reportError(e);
			} catch (final DOMException e) {
				result.setStatus(ResultMessageMap.RESULT_FAIL_BAD_FEED);
				ErrorReporter.reportError(e);
			} catch (final ParserConfigurationException e) {
				result.setStatus(ResultMessageMap.RESULT_FAIL_INTERNAL_ERROR);
				ErrorReporter.reportError(e);
			} catch (final Exception e) {
				ErrorReporter.reportErrorWithMessage("Connection failure "
						+ data.getUrl(), e);
				result.setStatus(ResultMessageMap.RESULT_FAIL_IO_ERROR);
			} finally {
				try {
					data_stream.close();
				} catch (IOException e) {
					ErrorReporter.reportError(e);
				}
			}
		}
		// The result is returned on failure too, so callers must check its status bits.
		return result;
	}

	/**
	 * Creates an instance of the result that will be passed to the DataLoader
	 * instance
	 */
	public abstract ResultStatus createResult();

	/**
	 * Populate the result object
	 * @param result The result to populate
	 * @param data The UrlProvider that marks the source of the data
	 * @param data_stream The InputStream with the data inside of it
	 */
	public abstract void parse(ResultStatus result, UrlProvider data,
			InputStream data_stream) throws Exception;
}
