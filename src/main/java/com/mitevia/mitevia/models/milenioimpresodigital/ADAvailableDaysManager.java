/*
 * Answers requests for an edition's available days on a given date. It first looks in a static
 * in-memory cache keyed "edition-date", and otherwise fetches the calendar endpoint through
 * MDNewsPaper. A fresh result is cached and passed to the listener together with the edition and
 * date. Every failure inside the response callback reaches the listener as three nulls, so callers
 * must check for null. The cache is shared by all callers and an entry is reused only while its
 * isValid holds.
 */
package com.mitevia.mitevia.models.milenioimpresodigital;

import com.mitevia.mitevia.fragments.interfaces.MDOnAvailableDaysDownload;
import com.mitevia.mitevia.utilities.MDNewsPaper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADAvailableDaysManager
{
	/**
	 * Created on the first getAvailableDays call, so getMapAvailableDays returns null before that
	 * call.
	 */
	private static HashMap<String, ADAvailableDays> _mapAvailableDays;

	public static void getAvailableDays(String id_edition, String date, MDOnAvailableDaysDownload listener)
	{
		if (ADAvailableDaysManager._mapAvailableDays == null) {
			ADAvailableDaysManager._mapAvailableDays = new HashMap<>();
		}

		// Edition "12" with date "D" gives the key "12-D"; the put below builds the same key.
		ADAvailableDays availableDays = ADAvailableDaysManager._mapAvailableDays.get( id_edition + "-" + date );

		// An entry older than 20 minutes is treated as missing and fetched again. On a cache hit
		// the listener runs before this method returns.
		if (availableDays != null && availableDays.isValid()) {
			ADAvailableDaysManager.onAvailableDaysDownloadFinished( listener,
			                                                        id_edition,
			                                                        date,
			                                                        availableDays );
		}
		else {
			// A null, empty or "null" body counts as a failure. Parse errors, including a
			// non-numeric day that makes the ADAvailableDays constructor throw, reach the catch
			// and also produce nulls.
			MDNewsPaper taskAvailableDays = new MDNewsPaper( result -> {
				if (result != null && !result.equals( "" ) && !result.equals( "null" )) {
					try {
						JSONObject resultJSON = new JSONObject( result );
						JSONObject responseData = resultJSON.optJSONObject( "data" );

						if (responseData != null) {
							JSONArray responseDates = responseData.optJSONArray( "available_days" );

							if (responseDates != null) {
								ADAvailableDays requestAvailableDays = new ADAvailableDays(
										responseDates );

								if (ADAvailableDaysManager._mapAvailableDays != null) {
									// Replaces any expired entry stored under the same key.
									ADAvailableDaysManager._mapAvailableDays.put( id_edition + "-" + date,
									                                              requestAvailableDays );
								}

								ADAvailableDaysManager.onAvailableDaysDownloadFinished( listener,
								                                                        id_edition,
								                                                        date,
								                                                        requestAvailableDays );
							}
							else {
								ADAvailableDaysManager.onAvailableDaysDownloadFinished(
										listener,
										null,
										null,
										null );
							}
						}
						else {
							ADAvailableDaysManager.onAvailableDaysDownloadFinished( listener,
							                                                        null,
							                                                        null,
							                                                        null );
						}
					}
					catch (Exception e) {
						e.printStackTrace();

						ADAvailableDaysManager.onAvailableDaysDownloadFinished( listener,
						                                                        null,
						                                                        null,
						                                                        null );
					}
				}
				else {
					ADAvailableDaysManager.onAvailableDaysDownloadFinished( listener,
					                                                        null,
					                                                        null,
					                                                        null );
				}
			}, "date=" + date );

			// If the URL cannot be built, the exception is only printed and the listener is not
			// called.
			try {
				taskAvailableDays.execute( new URL( "https://servicios.epaper.example/api/v1/epaper/calendar/" + id_edition ) );
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	public static HashMap<String, ADAvailableDays> getMapAvailableDays()
	{
		return ADAvailableDaysManager._mapAvailableDays;
	}

	private static void onAvailableDaysDownloadFinished(MDOnAvailableDaysDownload listener,
	                                                    String id_edition,
	                                                    String yearMothDay,
	                                                    ADAvailableDays availableDays)
	{
		if (listener != null) {
			listener.onDownloadFinished( id_edition, yearMothDay, availableDays );
		}
	}
}
