/*
 * Fetches an edition's publications for an optional date and serves them from a static in-memory
 * cache while they are less than 20 minutes old. The first entry of the response "data" array
 * becomes the main e-paper and the other entries become supplements. The listener receives the
 * ADPublications, or null on any failure.
 */
package com.mitevia.mitevia.models.milenioimpresodigital;

import com.mitevia.mitevia.fragments.interfaces.MDOnPublicationsDownload;
import com.mitevia.mitevia.utilities.MDNewsPaper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADPublicationsManager
{
	private static HashMap<String, ADPublications> _mapPublications;

	public static void getPublication(String id_edition, String date, MDOnPublicationsDownload listener)
	{
		if (ADPublicationsManager._mapPublications == null) {
			ADPublicationsManager._mapPublications = new HashMap<>();
		}

		// With no date the key is just the edition, e.g. "E"; with date "D" it is "E-D". The put
		// below builds the same key.
		String mapURL = date != null && !date.equals("") ? id_edition + "-" + date : id_edition;

		ADPublications publications = ADPublicationsManager._mapPublications.get( mapURL );

		if (publications != null && publications.isValid()) {
			ADPublicationsManager.onPublicationsFinished( listener, publications );
		}
		else {
			MDNewsPaper taskPublications = new MDNewsPaper( result -> {
                // An empty or "null" body reports null to the listener.
                if (result != null && !result.equals( "" ) && !result.equals( "null" )) {
                    try {
                        JSONObject resultJSON = new JSONObject( result );
                        JSONArray responseData = resultJSON.optJSONArray( "data" );

                        // A missing "data" array makes responseData null, so length() throws and
                        // the catch reports null. An empty array also reports null.
                        if (responseData.length() > 0) {
                            ADPublications requestPublications = new ADPublications(
                                    responseData.optJSONObject( 0 ), id_edition );

                            // Removing the first entry leaves only the supplements. For example,
                            // three entries give one main paper and two supplements, which replace
                            // any supplements read from the first entry's "suplements" key.
                            responseData.remove( 0 );
                            requestPublications.setSupplements( responseData );

                            // The JSON constructor stores "" rather than null for a missing
                            // publication_date, so the requested date is used whenever the server
                            // leaves it out.
                            if ((requestPublications.getDate() == null ||
                                    requestPublications.getDate().equals(
                                            "" )) && date != null && !date
                                    .equals( "" )) {
                                requestPublications.setDate( date );
                            }

                            if (ADPublicationsManager._mapPublications != null) {
                                ADPublicationsManager._mapPublications
                                        .put( id_edition + (date != null &&
                                                !date.equals( "" ) ? "-" +
                                                date : ""), requestPublications );
                            }

                            ADPublicationsManager.onPublicationsFinished( listener,
                                    requestPublications );
                        }
                        else {
                            ADPublicationsManager.onPublicationsFinished( listener,
                                    null );
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();

                        ADPublicationsManager.onPublicationsFinished( listener,
                                null );
                    }
                }
                else {
                    ADPublicationsManager.onPublicationsFinished( listener,
                            null );
                }
            }, date != null && !date.equals( "" ) ? "date=" + date : "");

			try {
				// Here id_edition is used as the whole URL, so it must be absolute. Otherwise the
				// exception is printed and the listener is not called. The query passed above is
				// "date=D", or empty when no date is given.
				taskPublications.execute( new URL( id_edition ) );
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	private static void onPublicationsFinished(MDOnPublicationsDownload listener, ADPublications publications)
	{
		if (listener != null) {
			listener.onDownloadFinished( publications );
		}
	}
}
