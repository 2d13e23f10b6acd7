/*
 * Groups the main e-paper of one edition and date with its supplements, plus a creation time used
 * to expire cached copies after 20 minutes. The manager builds it from the first JSON entry of a
 * response and may then replace the supplements with the remaining entries. It is Parcelable, and
 * _ePaper and _supplements are written and read as typed lists of ADEPaper.
 */
package com.mitevia.mitevia.models.milenioimpresodigital;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADPublications implements Parcelable
{
	private int _id;
	private String _date;
	private ArrayList<ADEPaper> _ePaper;
	private ArrayList<ADEPaper> _supplements;
	private GregorianCalendar _creationDate;
	private String _edition;

	/**
	 * A null JSON object leaves every field null, including the creation time.
	 */
	ADPublications(final JSONObject jPublications, final String idEdition)
	{
		if (jPublications != null) {
			this.setEPaper( new ADEPaper( jPublications, idEdition ) );
			// The edition is stored before setSupplements runs, because each supplement is built
			// with this._edition.
			this.setEdition( idEdition );
			this.setSupplements( jPublications.optJSONArray( "suplements" ) );
			this.setDate( jPublications.optString( "publication_date" ) );
			this.setCreationDate( new GregorianCalendar() );
		}
	}

	private ADPublications(final Parcel source)
	{
		this._id = source.readInt();
		this._date = source.readString();

		// Written with writeTypedList, so it must be read back the same way
		ArrayList<ADEPaper> arrTmpEPaper = new ArrayList<>();
		source.readTypedList( arrTmpEPaper, ADEPaper.CREATOR );
		this._ePaper = arrTmpEPaper;

		ArrayList<ADEPaper> arrTmpSupplements = new ArrayList<>();
		source.readTypedList( arrTmpSupplements, ADEPaper.CREATOR );
		this._supplements = arrTmpSupplements;

		long patternTimeInMillis = source.readLong();
		String patternTimezoneID = source.readString();

		// When there is no time zone ID, the creation time stays null and isValid returns false.
		if (patternTimezoneID != null &&
		    !patternTimezoneID.equals( "" ) && !patternTimezoneID.equals(
				"null" )) {
			this._creationDate = new GregorianCalendar( TimeZone.getTimeZone(
					patternTimezoneID ) );
			this._creationDate.setTimeInMillis( patternTimeInMillis );
		}

		this._edition = source.readString();
	}

	boolean isValid()
	{
		boolean result = false;

		if (this._creationDate != null) {
			GregorianCalendar now = new GregorianCalendar();

			// Uses the same window as ADAvailableDays: the current time must not be later than the
			// creation time plus 20 minutes. The shift is undone before returning.
			this._creationDate.add( Calendar.MINUTE, 20 );
			result = now.compareTo( this._creationDate ) < 1;
			this._creationDate.add( Calendar.MINUTE, -20 );
		}

		return result;
	}

	public int getId()
	{
		return this._id;
	}

	public String getDate()
	{
		return this._date;
	}

	public void setDate(final String date)
	{
		this._date = date;
	}

	public ArrayList<ADEPaper> getEPaper()
	{
		return this._ePaper;
	}

	private void setEPaper(final ADEPaper paper)
	{
		if (this._ePaper == null) {
			this._ePaper = new ArrayList<>();
		}

		this._ePaper.add( paper );
	}

	public ArrayList<ADEPaper> getSupplements()
	{
		return this._supplements;
	}

	/**
	 * A null array keeps the current list. Otherwise the list is cleared and rebuilt, so a later
	 * call replaces the supplements set by an earlier one.
	 */
	public void setSupplements(final JSONArray jSupplements)
	{
		if (jSupplements != null) {
			if (this._supplements == null) {
				this._supplements = new ArrayList<>();
			}

			this._supplements.clear();

			for (int i = 0; i < jSupplements.length(); i++) {
				// An entry that is not an object produces a supplement with empty fields, and it
				// is still added.
				ADEPaper paper = new ADEPaper(
						jSupplements.optJSONObject( i ), this._edition );

				// Entity "Foo Bar", label "S" and PDF ".../x.pdf" first give "Sx.pdf", and then
				// setFileName produces "SFoo-Bar-Sx.pdf".
				if (paper.getEntity() != null && paper.getFileName() != null) {
					paper.setFileName( paper.getEntity().replace(
							" ", "-" ) + "-" + paper.getFileName() );
				}

				this._supplements.add( paper );
			}
		}
	}

	private void setCreationDate(final GregorianCalendar creationDate)
	{
		this._creationDate = creationDate;
	}

	private void setEdition(final String edition)
	{
		this._edition = edition;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest,
	                          final int flags)
	{
		dest.writeInt( this._id );
		dest.writeString( this._date );
		dest.writeTypedList( this._ePaper );
		dest.writeTypedList( this._supplements );
		dest.writeLong( this._creationDate.getTimeInMillis() );
		dest.writeString( this._creationDate.getTimeZone().getID() );
		dest.writeString( this._edition );
	}

	public static final Creator<ADPublications> CREATOR = new Creator<ADPublications>()
	{
		@Override
		public ADPublications createFromParcel(final Parcel source)
		{
			return new ADPublications( source );
		}

		@Override
		public ADPublications[] newArray(final int size)
		{
			return new ADPublications[size];
		}
	};
}
