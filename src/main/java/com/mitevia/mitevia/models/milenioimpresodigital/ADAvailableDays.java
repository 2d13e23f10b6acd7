/*
 * Holds the day numbers parsed from a JSON array, together with the moment they were built, and
 * can be passed between Android components as a Parcelable. The manager builds it from a server
 * response and calls isValid before reusing a cached copy. writeToParcel and the Parcel
 * constructor must keep the same order: the day list, the creation time in milliseconds, then the
 * time zone ID.
 */
package com.mitevia.mitevia.models.milenioimpresodigital;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;

public class ADAvailableDays implements Parcelable
{
	private ArrayList<Integer> _availableDays;
	private GregorianCalendar _creationDate;

	/**
	 * Stamps the current time, which starts the 20-minute window that isValid checks.
	 */
	ADAvailableDays(JSONArray availableDays)
	{
		this.setAvailableDays( availableDays );
		this.setCreationDate( new GregorianCalendar() );
	}

	private ADAvailableDays(final Parcel source)
	{
		// Fields start null in a new object, so this always creates the list that readList fills.
		if (this._availableDays == null) {
			this._availableDays = new ArrayList<>();
		}
		source.readList( this._availableDays, Integer.class.getClassLoader() );

		long patternTimeInMillis = source.readLong();
		String patternTimezoneID = source.readString();

		this._creationDate = new GregorianCalendar( TimeZone.getTimeZone( patternTimezoneID ) );
		this._creationDate.setTimeInMillis( patternTimeInMillis );
	}

	boolean isValid()
	{
		boolean result = false;

		if (this._creationDate != null) {
			GregorianCalendar now = new GregorianCalendar();

			// The stored time is shifted forward and then back, so it is unchanged when the method
			// returns. With a creation time of 10:00, a call at 10:15 returns true and a call at
			// 10:21 returns false.
			this._creationDate.add( Calendar.MINUTE, 20 );
			result = now.compareTo( this._creationDate ) < 1;
			this._creationDate.add( Calendar.MINUTE, -20 );
		}

		return result;
	}

	public ArrayList<Integer> getAvailableDays()
	{
		return this._availableDays;
	}

	/**
	 * Entries are read as strings, and empty and "null" entries are skipped, so ["1", "", null,
	 * "15"] gives [1, 15]. A non-numeric entry makes Integer.valueOf throw. A null or empty array
	 * leaves the list null.
	 */
	private void setAvailableDays(JSONArray availableDays)
	{
		if (availableDays != null && availableDays.length() > 0) {
			ArrayList<Integer> arrMutAvailableDays = new ArrayList<>();

			for (int i = 0; i < availableDays.length(); i++) {
				final String day = availableDays.optString( i );

				if (day != null && !day.equals( "" ) && !day.equals( "null" )) {
					arrMutAvailableDays.add( Integer.valueOf(day) );
				}
			}

			this._availableDays = arrMutAvailableDays;
		}
	}

	private void setCreationDate(GregorianCalendar creationDate)
	{
		this._creationDate = creationDate;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeList( this._availableDays );
		dest.writeLong( this._creationDate.getTimeInMillis() );
		dest.writeString( this._creationDate.getTimeZone().getID() );
	}

	public static final Creator<ADAvailableDays> CREATOR = new Creator<ADAvailableDays>()
	{
		@Override
		public ADAvailableDays createFromParcel(final Parcel source)
		{
			return new ADAvailableDays( source );
		}

		@Override
		public ADAvailableDays[] newArray(final int size)
		{
			return new ADAvailableDays[size];
		}
	};
}
