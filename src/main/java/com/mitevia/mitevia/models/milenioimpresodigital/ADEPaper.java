/*
 * Describes one publication, either a main issue or a supplement, built from a JSON object. It
 * keeps the ID, entity, date, cover, PDF link, a label, and a file name taken from the PDF link.
 * It is Parcelable. writeToParcel and the Parcel constructor must list the nine fields in the same
 * order, or values end up in the wrong fields.
 */
package com.mitevia.mitevia.models.milenioimpresodigital;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ADEPaper implements Parcelable
{
	private int _id;
	private String _entity;
	private String _date;
	private String _urlThumbnail;
	private String _urlMitevia;
	private String _urlPDF;
	private String _fileName;
	private String _label;
	private String _edition;

	public ADEPaper(final JSONObject jPublications)
	{
		if (jPublications != null) {
			// A missing "id" falls back to "id_publication", so {"id_publication": 7} gives 7. A
			// missing "cover" falls back to "thumbnail".
			int id = jPublications.optInt( "id", -1 );
			String url = jPublications.optString( "cover", "" );

			this._id = id == -1 ? jPublications.optInt("id_publication") : id;
			this._entity = jPublications.optString( "entity", "" );
			this._date = jPublications.optString( "publication_date", "" );
			this._urlThumbnail = url.equals( "" ) ?
			                     jPublications.optString( "thumbnail", "" ) : url;
			this._urlMitevia = jPublications.optString( "url", "" );
			this._urlPDF = jPublications.optString( "pdf", "" );
			// The label must be set before generateFileName runs, because setFileName puts the
			// label in front of the name.
			this._label = jPublications.optString( "supplement", "" );

			this.generateFileName();
		}
	}

	ADEPaper(final JSONObject jPublications,
	         final String idEdition)
	{
		// The edition is assigned only after the JSON constructor finishes, so file-name
		// generation runs without it.
		this( jPublications );
		this._edition = idEdition;
	}

	private ADEPaper(final Parcel source)
	{
		this._id = source.readInt();
		this._entity = source.readString();
		this._date = source.readString();
		this._urlThumbnail = source.readString();
		this._urlMitevia = source.readString();
		this._urlPDF = source.readString();
		this._fileName = source.readString();
		this._edition = source.readString();
		this._label = source.readString();
	}

	private void generateFileName()
	{
		if (this._urlPDF != null && !this._urlPDF.equals( "" ) && !this._urlPDF.equals(
				"null" )) {
			int start = this._urlPDF.lastIndexOf( "/" );

			// The name is the text after the last slash: ".../a/b.pdf" with label "S" gives
			// "Sb.pdf". A link that ends in a slash leaves the name null.
			if (start > -1 && start + 1 < this._urlPDF.length()) {
				this.setFileName( this._urlPDF.substring( start + 1 ) );
			}
		}
	}

	public int getId()
	{
		return this._id;
	}

	public String getEntity()
	{
		return this._entity;
	}

	public String getDate()
	{
		return this._date;
	}

	public String getUrlThumbnail()
	{
		return this._urlThumbnail;
	}

	public String getUrlPDF()
	{
		return this._urlPDF;
	}

	public String getFileName()
	{
		return this._fileName;
	}

	public String getmLabel()
	{
		return this._label;
	}

	void setFileName(final String suffix)
	{
		// Each call puts the label in front of the suffix it receives, even when that suffix
		// already starts with the label.
		this._fileName = this._label + suffix;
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
		dest.writeString( this._entity );
		dest.writeString( this._date );
		dest.writeString( this._urlThumbnail );
		dest.writeString( this._urlMitevia );
		dest.writeString( this._urlPDF );
		dest.writeString( this._fileName );
		dest.writeString( this._edition );
		dest.writeString( this._label );
	}

	public static final Creator<ADEPaper> CREATOR = new Creator<ADEPaper>()
	{
		@Override
		public ADEPaper createFromParcel(final Parcel source)
		{
			return new ADEPaper( source );
		}

		@Override
		public ADEPaper[] newArray(final int size)
		{
			return new ADEPaper[size];
		}
	};
}
