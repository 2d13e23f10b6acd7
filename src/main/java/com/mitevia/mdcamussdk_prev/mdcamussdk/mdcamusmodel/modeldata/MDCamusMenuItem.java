/*
 * Models one node of a menu tree parsed from JSON, with the Android Parcelable support needed to
 * pass a node and its children between components. The JSON constructor keeps the raw object and
 * calls setPropertiesWithJSONRaw. That method copies text fields, turns the numeric classType and
 * iconType into enum values, and recurses into the optional "data" value to build either one child
 * or a list of children. downloadMenu stores a listener and hands this item to MDCamusDownloader
 * as its listener, and the downloadSucces and downloadError callbacks forward the outcome to that
 * stored listener. A second constructor copies another item and turns it into a search request by
 * appending an encoded query.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDCamusMenuItem implements Parcelable, MDCamusDownloader.MDCamusDownloaderListener {

    /**
     * Taken from the JSON "id" key; optInt gives 0 when the key is missing. Not written to the
     * parcel, so it is 0 after unparceling.
     */
    private int mId = 0;
    /**
     * Raw JSON "contentType" number, kept apart from the mContentType enum and never converted
     * into it here. Not parceled.
     */
    private int mCtype = 0;
    /**
     * Source JSON for this node. setMdClassType reads it for class codes 0, 20 and 25, so it must
     * be set before that call. It stays null for items built from a parcel, a list, or the empty
     * constructor.
     */
    private JSONObject mJsonRaw;
    /**
     * -1 means no position has been assigned; setmPosition changes it, and it survives parceling.
     */
    private int mPosition = -1;
    /**
     * Filled only when the JSON "data" value is a single object. Not written to the parcel, so it
     * is lost when the item is unparceled.
     */
    @Nullable private MDCamusMenuItem mMenuItemJSON;
    @Nullable private MDCamusTagAplication mTagApp;
    /**
     * Filled when "data" is a non-empty JSON array, when the list constructor is used, or from the
     * parcel. It stays null for an empty array, so callers must handle null rather than an empty
     * list.
     */
    @Nullable private LinkedList<MDCamusMenuItem> mMenuItemsList;
    //Extras
    @Nullable private MDCamusMenuDownloadListener mdCamusMenuDownloadListener;

    /**
     * Leaves every field at its default: strings and enums null, ids 0, position -1.
     */
    public MDCamusMenuItem() {

    }

    /**
     * The read order must match writeToParcel field for field, or later values land in the wrong
     * fields. The raw JSON, id, content type code, icon type, dates and listener are not carried
     * across, so they keep their defaults here.
     */
    protected MDCamusMenuItem(Parcel in) {
        mIdentifier = in.readString();
        mTitle = in.readString();
        mTag = in.readString();
        mContentType = in.readParcelable(MDCamusCatalogEnums.MDContentType.class.getClassLoader());
        mUrl = in.readString();
        mUrlIcono = in.readString();
        mdClassType = in.readParcelable(MDCamusCatalogEnums.MDClassType.class.getClassLoader());
        mTypeModule = in.readParcelable(MDCamusCatalogEnums.MDModuleType.class.getClassLoader());
        mTagApp = in.readParcelable(MDCamusTagAplication.class.getClassLoader());
        mColorMenu = in.readString();
        mPosition = in.readInt();
        // createTypedArrayList rebuilds each child through CREATOR, so the whole subtree comes
        // back. It returns null when writeTypedList was given a null list, which keeps a missing
        // child list as null instead of turning it into an empty one. The copy into a LinkedList
        // matches the field's type.
        ArrayList<MDCamusMenuItem> children = in.createTypedArrayList(CREATOR);
        mMenuItemsList = children != null ? new LinkedList<>(children) : null;
    }

    /**
     * Stores the caller's list itself without copying it, so later changes to that list show up
     * here. Every other field keeps its default.
     */
    public MDCamusMenuItem(LinkedList<MDCamusMenuItem> array) {
        mMenuItemsList = array;
    }

    /**
     * A null json leaves all fields at their defaults, because setPropertiesWithJSONRaw does
     * nothing without a raw object.
     */
    public MDCamusMenuItem(JSONObject json) {
        mJsonRaw = json;
        setPropertiesWithJSONRaw();
    }

    /**
     * menuItem must be non-null. Its raw JSON is parsed again rather than its fields copied, so
     * for a source item that came from a parcel (no raw JSON) nearly everything except the URL
     * stays at its default.
     */
    public MDCamusMenuItem(String text, MDCamusMenuItem menuItem) {
        this(menuItem.mJsonRaw);
        // mUrl is null here only when the source had no raw JSON, since the JSON path always
        // yields at least "". The source's own mUrl, or "", is then used.
        if (mUrl == null) {
            mUrl = (menuItem.mUrl != null) ? menuItem.mUrl : "";
        }
        mContentType = MDCamusCatalogEnums.MDContentType.MDContentSearch;
        mUrl = mUrl.concat("?text=" + Uri.encode(text));
    }

    /**
     * 0 when the item did not come from JSON, including after unparceling.
     */
    public int getmId() {
        return mId;
    }

    public int getmCtype() {
        return mCtype;
    }

    /**
     * Used by Android to unparcel single items and by the Parcel constructor to rebuild the child
     * list.
     */
    public static final Creator<MDCamusMenuItem> CREATOR = new Creator<MDCamusMenuItem>() {
        @Override
        public MDCamusMenuItem createFromParcel(Parcel in) {
            return new MDCamusMenuItem(in);
        }

        @Override
        public MDCamusMenuItem[] newArray(int size) {
            return new MDCamusMenuItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly. writeTypedList calls each child's
     * own writeToParcel, so the whole subtree is written recursively. The enum values and mTagApp
     * must be Parcelable for writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdentifier);
        dest.writeString(mTitle);
        dest.writeString(mTag);
        dest.writeParcelable(mContentType, flags);
        dest.writeString(mUrl);
        dest.writeString(mUrlIcono);
        dest.writeParcelable(mdClassType, flags);
        dest.writeParcelable(mTypeModule, flags);
        dest.writeParcelable(mTagApp, flags);
        dest.writeString(mColorMenu);
        dest.writeInt(mPosition);
        dest.writeTypedList(mMenuItemsList);
    }

    /**
     * camusMenuDownload receives status 200, a fixed message and the raw "data" JSONArray, which
     * may be null. camusMenuError carries no details.
     */
    public interface MDCamusMenuDownloadListener {
        void camusMenuDownload(int status, String description, Object object);
        void camusMenuError();
    }

    /**
     * The downloaded menu is not stored on this item. The listener gets the raw array and must
     * build MDCamusMenuItem objects from it itself.
     */
    public void downloadMenu(MDCamusMenuDownloadListener menuDownloadListener) {
        mdCamusMenuDownloadListener = menuDownloadListener;
        MDCamusDownloader.downloadResourceWithURL(MDCamusConstants.kURL_MENU, this, true);
    }

    /**
     * Maps the numeric JSON icon code to an icon enum. Example: 5 gives MDTypeIconImpreso. Codes
     * 26 and 114 both give MDTypeIconBeisbol, and codes 44 and 106 both give MDTypeIconFutbol. The
     * default branch reads mUrlIcono, so mUrlIcono must be non-null before any unlisted code is
     * passed in.
     */
    public MDCamusCatalogEnums.MDIconType obtenerTipoIcoADTipoIconoMenu(int iconType) {

        MDCamusCatalogEnums.MDIconType idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconNoIcon;

        switch (iconType) {
            case 0:     // Portada
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconPortada;
                break;

            case 1:     // Mitevia Premium
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMiteviaPremium;
                break;

            case 2:     // Secciones
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconSections;
                break;

            case 3:     // Opinión
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconOpinion;
                break;

            case 4:     // Mitevia TV
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMiteviaTV;
                break;

            case 5:     // Impreso
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconImpreso;
                break;

            case 6:     // Radio
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconRadio;
                break;

            case 7:     // Viral
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconViral;
                break;

            case 8:    // Al Minuto
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconAlMinuto;
                break;

            case 9:    // La Afición
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLaAficion;
                break;

            case 10:    // CDMX
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconCDMX;
                break;

            case 11:    // Moneros
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMoneros;
                break;

            case 12:    // Nosotros
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconAbout;
                break;

            case 13:    // Custom icon
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconCustom;
                break;

            case 14:    // Tribuna
                idIconoAD = MDCamusCatalogEnums.MDIconType.ADTipoIconoTribuna;
                break;

            case 15:    // Blogs
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconBlogs;
                break;

            case 16:    // Internacional
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeInternational;
                break;

            case 18:     // Negocios
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeNegocios;
                break;

            case 19:     // Foros
                idIconoAD = MDCamusCatalogEnums.MDIconType.ADTipoIconoForos;
                break;

            case 20:     // Politica
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypePolitics;
                break;

            case 21:     // Futbol Internacional
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeInternationalFutbol;
                break;

            case 22:     // Extracancha
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeExtraCancha;
                break;

            case 23:     // Tenis
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeTenis;
                break;

            case 24:     // UFC
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeUFC;
                break;

            case 25:     // Boxeo
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeBox;
                break;

            case 26:     // Beisbol
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconBeisbol;
                break;

            case 27:     // La hermosa aficion
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeBeautifulAficion;
                break;

            case 28:     // Mas Aficion
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeMoreAficion;
                break;

            case 29:     // Literatura
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLiteratura;
                break;

            case 30:     // Mas Mundo
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeMoreWorld;
                break;

            case 31:     // Cine
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconCine;
                break;

            case 32:     // Televisión
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTV;
                break;

            case 33:     // Famosos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeFamous;
                break;

            case 34:     // Música
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeMusic;
                break;

            case 35:     // Mas Espectaculos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeMoreEspectaculos;
                break;

            case 36:     // Más Estilo
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeMoreStyle;
                break;

            case 37:     // Policiaca
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypePolice;
                break;

            case 38:     // Rusia
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeRusia;
                break;

            case 40:     // Hey
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconHey;
                break;

            case 41:     // Mitevia Live
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMiteviaLive;
                break;

            case 42:     // Cultura
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeCulture;
                break;

            case 43:     // Laberinto
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLaberinto;
                break;

            case 44:     // Fútbol
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconFutbol;
                break;

            case 45:     // Estilo
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconEstilo;
                break;

            case 46:     // inBrand
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconInBrand;
                break;

            case 47:     // Jalisco
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconJalisco;
                break;

            case 48:     // La Laguna
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLaguna;
                break;

            case 49:     // Edomex
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconEdomex;
                break;

            case 50:     // Estados
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeEstados;
                break;

            case 51:     // Nuevo Leon
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconNuevoLeon;
                break;

            case 52:     // Local
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLocal;
                break;

            case 53:     // Más Policiaca
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMorePolice;
                break;

            case 54:     // Más Negocios
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMasNegocios;
                break;

            case 55:     // Tendencias
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTendencias;
                break;

            case 56:     // Escenario
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconEscenario;
                break;

            case 57:     // Emprendedores
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconEmprendedores;
                break;

            case 58:     // Más Política
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMorePolitic;
                break;

            case 59:     // Voto x Voto
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconVotoxVoto;
                break;

            case 60:     // Tamaulipas
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTamaulipas;
                break;

            case 61:     // Más Cultura
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMasCultura;
                break;

            case 62:     // Opinión Plazas
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconOpinionPlazas;
                break;

            case 63:     // Televisión Espectáculos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTVEspect;
                break;

            case 64:     // Realidad Virtual
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconVR360;
                break;

            case 102:     // Partidos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconPartidos;
                break;

            case 103:     // Liga MX
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLigaMx;
                break;

            case 104:     // Torneos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTorneos;
                break;

            case 112:     // Otros Mundos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconOtrosMundos;
                break;

            case 114:     // Beisbol
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconBeisbol;
                break;

            case 115:     // Basket
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconBasket;
                break;

            case 106:     // Fútbol
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconFutbol;
                break;

            case 120:     // Football Americano
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconAmericano;
                break;

            case 121:     // Automovilismo
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconAutomovilismo;
                break;

            case 122:     // Lucha Libre
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLuchaLibre;
                break;

            case 123:     // Videojuegos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconVideojuegos;
                break;

            case 124:     // Deportes Olímpicos
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconDeportesOlimpicos;
                break;

            case 125:     // AAA
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconAAA;
                break;

            case 126:     // Apuestas, Caliente.mx
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconApuestasCaliente;
                break;

            case 127:     // Box
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconBox;
                break;

            case 128:     // Chicas
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconChicas;
                break;

            case 129:     // CMLL
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconCMLL;
                break;

            case 130:     // Cómics
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconComics;
                break;

            case 131:     // EA
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconEA;
                break;

            case 132:     // F1
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconF1;
                break;

            case 133:     // FakeNews
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconFakeNews;
                break;

            case 134:     // FIFA
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconFifa;
                break;

            case 135:     // Fitness
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconFitness;
                break;

            case 136:     // Golf
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconGolf;
                break;

            case 137:     // JCA
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconJuegosCentroamericanos;
                break;

            case 138:     // JPO
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconJuegosOlimpicosInvierno;
                break;

            case 139:     // LMB
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLMB;
                break;

            case 140:     // Londres12
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconLondres12;
                break;

            case 141:     // MLB
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMLB;
                break;

            case 142:     // MMA
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMMA;
                break;

            case 143:     // MT Radio
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMTradio;
                break;

            case 144:     // Música
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconMusica;
                break;

            case 145:     // NBA
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconNBA;
                break;

            case 146:     // Netflix
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconNetflix;
                break;

            case 147:     // NFL
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconNFL;
                break;

            case 148:     // Nintendo
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconNintendo;
                break;

            case 149:     // Playstation
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconPlaystation;
                break;

            case 150:     // Pyeon18
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconPyeon18;
                break;

            case 151:     // Rio 2016
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconRio16;
                break;

            case 152:     // Running
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconRunnings;
                break;

            case 153:     // Streaming
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconStreaming;
                break;

            case 154:     // Tenis
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTenis;
                break;

            case 155:     // Tecno
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTecno;
                break;

            case 156:     // Tokyo20
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconTokyo20;
                break;

            case 157:     // UFC
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconUFC;
                break;

            case 158:     // Wereveer
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconWereveer;
                break;

            case 159:     // WWE
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconWWE;
                break;

            case 160:     // Xbox
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconXbox;
                break;

            case 161:     // Más Deportes
                idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeMasDeportes;
                break;

            default:
                // An unlisted code, such as 17 or the -1 used for a missing key, counts as custom
                // only when an icon URL exists. An empty string or the literal text "null" counts
                // as no URL, so iconType 17 with iconUrl "" gives MDTypeIconNoIcon.
                if (mUrlIcono.equals("") || mUrlIcono.equals("null")) {
                    idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconNoIcon;
                } else {
                    idIconoAD = MDCamusCatalogEnums.MDIconType.MDTypeIconCustom;
                }
                break;

        }

        return idIconoAD;
    }

    /**
     * Set only on the JSON path and not parceled, so it is null after unparceling or for items
     * built from a list.
     */
    @Nullable
    private MDCamusCatalogEnums.MDIconType mTypeIcon;
    /**
     * Set only from the parcel in this class, so items built from JSON leave it null.
     */
    private MDCamusCatalogEnums.MDModuleType mTypeModule;

    /**
     * The order of steps matters: mUrlIcono must be assigned before the icon mapping, because the
     * mapping's default branch reads it. mJsonRaw must already be set, because setMdClassType
     * reads it.
     */
    private void setPropertiesWithJSONRaw() {

        if (null != mJsonRaw) {

            mId = mJsonRaw.optInt("id");
            mIdentifier = mJsonRaw.optString("identifier","");
            mTitle = mJsonRaw.optString("title","");

            mTag = mJsonRaw.optString("tag","");
            // A missing classType becomes 0 through optInt, which takes the news or
            // editions-download branch.
            setMdClassType(mJsonRaw.optInt("classType"));
            mCtype = mJsonRaw.optInt("contentType");
            // Default properties
            mUrl = mJsonRaw.optString("url","");
            if (!mUrl.contains("stage-api")) {
                mUrl = mUrl.replace("http:", "https:");
            }

            // Get color
            mColorMenu = mJsonRaw.optString((!mJsonRaw.optString("colorTheme", "").isEmpty()) ? "colorTheme" : "headingColorTheme", "");
            mUrlIcono = mJsonRaw.optString("iconUrl","");

            // Get icon
            mTypeIcon = obtenerTipoIcoADTipoIconoMenu(mJsonRaw.optInt("iconType", -1));

            // Data optional
            Object object = mJsonRaw.opt("data");
            setDatawithJSONArrayOrJSONObject(object);

        }
    }

    /**
     * Each child is built with the JSON constructor, so nested "data" values are parsed to any
     * depth. Values that are neither objects nor arrays, and empty arrays, set nothing. A
     * non-object array element makes optJSONObject return null, which yields a child with only
     * default fields.
     */
    private void setDatawithJSONArrayOrJSONObject(Object obj) {

        // Get data MDCamusMenuItem
        if ( null != obj ) {

            if (obj instanceof JSONObject) {
                mMenuItemJSON = new MDCamusMenuItem((JSONObject) obj);
            } else if (obj instanceof JSONArray) {
                JSONArray array = (JSONArray) obj;
                if (array.length() > 0) {
                    mMenuItemsList = new LinkedList<>();
                    for (int i=0; i<array.length(); i++) {
                        mMenuItemsList.add(new MDCamusMenuItem(array.optJSONObject(i)));
                    }
                }
            }


        }

    }


    /**
     * Public, but for codes 0, 20 and 25 it reads mJsonRaw, so it needs a raw JSON object to be
     * present. Example: classType 0 with contentType 9 gives MDContentEditionsDownload, the same
     * as classType 9. classType 0 with no contentType gives MDContentNews. Unlisted codes such as
     * 7 give MDContentUnknow.
     */
    public void setMdClassType(int mdClassType) {
        switch (mdClassType) {

            case 0:
            case 20:
            case 25:
                // opt returns null for an absent key. Both an absent contentType and any value
                // other than 9 give news.
                if (mJsonRaw.opt("contentType") != null) {
                    if (mJsonRaw.optInt("contentType") == 9) {
                        this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentEditionsDownload;
                    } else {
                        this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentNews;
                    }
                } else {
                    this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentNews;
                }
                break;
            case 1:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentSearch;
                break;
            case 2:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentEditions;
                break;
            case 3:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentVR;
                break;
            case 4:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentGols;
                break;
            case 5:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentIndicators;
                break;
            case 6:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentRadio;
                break;
            case 8:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentVideos;
                break;
            case 9:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentEditionsDownload;
                break;
            case 10:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentTickets;
                break;
            case 11:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentStadistics;
                break;
            case 12:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentLiveYoutube;
                break;
            case 13:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentLiveBrightcove;
                break;
            case 14:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentTorneos;
                break;
            case 15:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentExternal;
                break;
            case 16:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentAutor;
                break;
            default:
                this.mdClassType = MDCamusCatalogEnums.MDClassType.MDContentUnknow;
                break;
        }
    }

    /**
     * optJSONArray yields null when "data" is missing or is not an array, and a null response also
     * gives null. The status passed on is always 200 whatever the payload holds. With no listener
     * set, the result is dropped.
     */
    @Override
    public void downloadSucces(JSONObject jsonObject) {

        Object object = null;
        if (null != jsonObject) {
            // Menu items
            object = jsonObject.optJSONArray("data");
        }

        if (null != mdCamusMenuDownloadListener)
            mdCamusMenuDownloadListener.camusMenuDownload(200, "Request succesfully", object);

    }

    /**
     * Passed on only when downloadMenu has stored a listener; otherwise the error is ignored.
     */
    @Override
    public void downloadError() {
        if (null != mdCamusMenuDownloadListener)
            mdCamusMenuDownloadListener.camusMenuError();
    }

    // GETTERS
    @Nullable public MDCamusMenuItem getmMenuItemJSON() {
        return mMenuItemJSON;
    }

    /**
     * Returns true when neither date is set. When both are set, the current time must lie strictly
     * inside the window. Example: initial 10:00 and final 12:00 give true at 11:00 and false at
     * exactly 12:00, because both after and before are strict.
     */
    public boolean isValid() {

        boolean result = true;
        Date current = Calendar.getInstance().getTime();

        if (mInitialDate != null || mFinalDate != null) {

            Calendar calendarCurrent = new GregorianCalendar();
            calendarCurrent.setTime(current);

            Calendar calendarInitial = new GregorianCalendar();
            calendarInitial.setTime(mInitialDate);

            Calendar calendarFinal = new GregorianCalendar();
            calendarFinal.setTime(mFinalDate);

            if (null == mInitialDate) {
                result = !calendarCurrent.after(calendarFinal);
                return result;
            }

            if (null == mFinalDate) {
                result = calendarCurrent.after(calendarInitial);
                return result;
            }

            calendarCurrent.setTime(current);

            result = (calendarCurrent.after(calendarInitial) && calendarCurrent.before(calendarFinal));

        }

        return result;

    }

    /**
     * Set from classType on the JSON path through setMdClassType, and carried through the parcel.
     */
    private MDCamusCatalogEnums.MDClassType mdClassType;

    /**
     * Overrides the value read from the JSON "identifier" key; it is parceled like the other
     * strings.
     */
    public void setmIdentifier(String mIdentifier) {
        this.mIdentifier = mIdentifier;
    }

    @Nullable public String getmIdentifier() {
        return mIdentifier;
    }

    @Nullable public String getmTitle() {
        return mTitle;
    }

    @Nullable public String getmUrl() {
        return mUrl;
    }

    @Nullable public String getmTag() {
        return mTag;
    }

    @Nullable public MDCamusCatalogEnums.MDIconType getmTypeIcon() {
        return mTypeIcon;
    }

    @Nullable public MDCamusTagAplication getmTagApp() {
        return mTagApp;
    }

    @Nullable public LinkedList<MDCamusMenuItem> getmMenuItemsList() {
        return mMenuItemsList;
    }

    @Nullable public String getmUrlIcono() {
        return mUrlIcono;
    }

    /**
     * Stored as given with no range check, and written to the parcel.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getmPosition() {
        return mPosition;
    }

    @Nullable public String getmColorMenu() {
        return mColorMenu;
    }

    public MDCamusCatalogEnums.MDClassType getMdClassType() {
        return mdClassType;
    }

    @Nullable private String mIdentifier;
    @Nullable private String mTitle;
    @Nullable private String mTag;
    /**
     * Read only by isValid and not parceled, so unparceled items have no dates and count as valid.
     */
    private Date mInitialDate;
    private Date mFinalDate;
    /**
     * Set only by the search constructor and by the parcel here. It is separate from the raw
     * number in mCtype.
     */
    private MDCamusCatalogEnums.MDContentType mContentType;
    @Nullable private String mUrl;
    @Nullable private String mUrlIcono;
    @Nullable private String mColorMenu;
}
