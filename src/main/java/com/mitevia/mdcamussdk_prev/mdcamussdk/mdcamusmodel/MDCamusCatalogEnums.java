/*
 * Declares the SDK's fixed catalogs as nested enums: content classes, content types, module
 * templates, module types, media types, author types, icon types, and three catalogs with a single
 * constant each. Every Parcelable catalog except MDAuthorType writes a constant as one int, its
 * ordinal, in writeToParcel. Its CREATOR turns that int back into a constant by indexing values(),
 * so each constant's position in its declaration is its encoded form. MDAuthorType writes nothing
 * and always reads back its only constant. The enums share no state, and the only call order they
 * need is that a value is read back with the CREATOR of the enum that wrote it.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder only: it declares no fields or methods of its own, so every catalog is reached as a
 * nested enum, for example MDCamusCatalogEnums.MDMediaType.MDMediaVideo.
 */
public class MDCamusCatalogEnums {

    /**
     * Class catalog of 17 constants, with ordinals from 0 (MDContentNews) to 16 (MDContentAutor).
     * Adding a constant anywhere but the end shifts the ordinal of every constant after it, and so
     * changes which constant a given parcelled int decodes to.
     */
    public enum MDClassType implements Parcelable {
        MDContentNews, MDContentUnknow, MDContentSearch, MDContentEditions, MDContentVR,
        MDContentGols, MDContentIndicators, MDContentRadio, MDContentVideos, MDContentEditionsDownload,
        MDContentTickets, MDContentStadistics, MDContentTorneos, MDContentLiveYoutube,
        MDContentExternal, MDContentLiveBrightcove, MDContentAutor;

        /**
         * Reader side of the ordinal encoding. By Parcelable convention the unparcelling code
         * finds it through this public static field, which must keep the name CREATOR.
         */
        public static final Parcelable.Creator<MDClassType> CREATOR =
                new Parcelable.Creator<MDClassType>() {
                    public MDClassType createFromParcel(Parcel in) {
                        // Reads exactly the one int that writeToParcel wrote and indexes values()
                        // with it: MDContentVideos is written as 8, and values()[8] gives
                        // MDContentVideos back. An int below 0 or above 16 makes the array access
                        // throw ArrayIndexOutOfBoundsException, and each call to values() builds a
                        // fresh copy of the constant array.
                        return MDClassType.values()[in.readInt()];
                    }

                    // Returns an array of the requested size with every slot null, for callers
                    // that unparcel arrays of this enum.
                    public MDClassType[] newArray(int size) {
                        return new MDClassType[size];
                    }
                };

        @Override
        public int describeContents() {
            // Zero means the flattened form holds no file descriptors; the only thing written is a
            // plain int.
            return 0;
        }

        /**
         * Writes a single int, the ordinal, so the matching read in CREATOR consumes exactly one
         * int and any fields written after this value stay aligned; flags is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeInt(this.ordinal()); }
    }
	
	/**
	 * Content catalog of 23 constants, with ordinals from 0 (MDContentNews) to 22
	 * (MDContentVideosNTV). Several names match constants of MDClassType, yet the two enums are
	 * separate types with their own ordinals. MDContentVR is 1 here and 4 there, so an int written
	 * by one enum's writeToParcel decodes to a different constant if it is read with the other
	 * enum's CREATOR.
	 */
	public enum MDContentType implements Parcelable {
        MDContentNews, MDContentVR, MDContentOpinion, MDContentEditions, MDContentEditionsCover,
        MDContentInterview, MDContentChronic, MDContentReportage, MDContentPhotogallery,
        MDContentPoll, MDContentTickets, MDContentBlog, MDContentMinuteToMinute, MDContentPolygraph,
        MDContentCartoon, MDContentConversation, MDContentSearch, MDContentVideos,
		MDContentTournament, MDContentCalendar, MDContentMatch, MDContentStories, MDContentVideosNTV;

        public static final Parcelable.Creator<MDContentType> CREATOR =
                new Parcelable.Creator<MDContentType>() {
                    public MDContentType createFromParcel(Parcel in) {
                        // Same ordinal lookup as the class catalog: MDContentPoll is written as 9,
                        // and values()[9] yields it again. An int outside 0 to 22 throws.
                        return MDContentType.values()[in.readInt()];
                    }

                    public MDContentType[] newArray(int size) {
                        return new MDContentType[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same single-int layout as MDClassType, so both catalogs take the same space in a parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeInt(this.ordinal()); }
    }

	/**
     * Module template catalog.
     */
    public enum MDModuleTemplate implements Parcelable {

        /**
         * Huge List of Modules
         */
            MDTemplateBase, MDTemplateBaseFlip, MDTemplateBottomText, MDTemplateBottomTextGrowable,
            /**
             * This catalog is also encoded by ordinal, so a parcelled value depends on the order
             * of the whole list, including the MDModule-prefixed names further down. Existing
             * values keep decoding to the same constants only when new constants are appended
             * after MDTemplateVid.
             */
            MDTemplateMarkupImageDominga, MDTemplateRowMedium, MDTemplateDomingaRow, MDTemplateDomingaModulo,
            MDTemplateDescriptive, MDTemplateCentered, MDTemplateBaseNoHeading, MDTemplateBaseCentered,
            MDTemplateBottomTextMatchGrowable, MDTemplateTopText, MDTemplateProgram, MDTemplateOne,
            MDTemplateRowBullet, MDTemplateBooklet, MDTemplateLargeLastNews, MDTemplateRowNews,
            MDTemplateRowBaseMedia, MDTemplateBaseNoMedia, MDTemplateTopTextGrowable,
            MDTemplateBaseContent, MDTemplateBaseBanner, MDTemplateOpinion, MDTemplateRowBase,
            MDTemplateNewsList, MDTemplateFinancial, MDTemplateMiddle, MDTemplateNews,
            MDTemplateFrame, MDTemplateRowTextOnly, MDTemplateFootText, MDTemplatePrinted,
            MDTemplateTinySample, MDTemplateBaseOpinions, MDTemplateRowLeftImage,
            MDTemplateLargeNews, MDTemplateLargeNewsPhoto, MDTemplateSectionImage, MDTemplateSectionImageSecondary,
            MDTemplateLeftTitle, MDTemplateBrands, MDTemplateOneHalf, MDTemplateSingle,
            MDTemplateSmallHour, MDTemplateFrisosTemplate, MDTemplateMultiple, MDTemplateMoreContent,
            MDTemplateLargeNewsLinked, MDTemplateRowMediaIcon, MDTemplateBlock, MDTemplateAuthor,
            MDTemplateLive, MDTemplateWrapper, MDTemplateCalendarsCess, MDTemplateStandingsCess, 
			MDTemplateStepping, MDTemplateSteppingAbstract, MDTemplateGoalerCess, MDTemplatePassesCess,
            MDTemplateGoalkepperCess, MDTemplateExpulsionsCess, MDTemplateAmonestationsCess,
			MDTemplateTeamDefensiveCess, MDTemplateTeamAmonestationsCess, MDTemplateTeamExpulsionsCess,
            MDTemplateGroups, MDTemplatePlantel, MDTemplateOpinionNofilter, MDTemplateDept,
            MDTemplatePrograms, MDTemplateSample, MDTemplateSamples, MDTemplateClubs, MDTemplateClubImage,
            MDTemplateSteppingRelated, MDTemplateTop, MDTemplateGuest, MDTemplateBaseDate,
			MDTemplateRowFull, MDTemplateTopTextLarge, MDTemplateBlockingCess, MDTemplateTeamsGoalersCess, MDTemplateBaseGrowable,
			MDTemplatePre, MDTemplatePreGrowable, MDTemplatePenalGrowable, MDTemplatePenal,
			MDTemplateFinal, MDTemplateFinalGrowable, MDTemplateAdvert, MDTemplateLargeNewsCartoons,
			MDTemplateSpecial, MDTemplateMatch, MDTemplateMatchV2, MDTemplateSteppingMatch, MDTemplateLargeNewsCartoonsInterior,
			MDTemplateDefault,
            MDTemplateClub,
			MDTemplateLargeSmallList,
			MDTemplateNoPhoto,
			MDTemplateSnStadistics,
            MDTemplateListExtend,
            MDTemplateSmallPhoto,
            MDTemplateVertPhoto,
            MDTemplateVisualAlt,
            MDTemplateVisual,
            MDTemplatePhoto,
            MDTemplateVisualDbl,
            MDTemplateVisualDblAlt,
            MDTemplateNew,
            MDTemplateGoals,
            MDTemplateGoalsLarge,
            MDTemplateNewSmall,
            MDTemplateNewVisual,
            MDTemplateNewVisualAlt,
            MDTemplateNewDoubleItem,
            MDTemplateNewList,
            MDTemplateNewListItem,
            MDTemplateNewListItemBlue,
            MDTemplateVisualSimple,
            MDTemplateVisualSimpleAlt,
            MDTemplateNewSponsor,
            MDTemplateNewSponsorAlt,
            MDTemplateStadisticsMini,
            MDTemplateStadisticsLarge,
            MDTemplateNewSponsorSmall,
            MDTemplateLiveMatch,
            MDTemplateSpecialLive,
            MDTemplateSpecialLiveAlt,
            MDTemplateCartoon,
            MDTemplateYoutube,
            MDTemplateBillboard,
            MDTemplateTickets,
            MDTemplateCalendar,
            MDTemplateContentTicketsList,
			MDTemplateSpecialDirect,
            MDTemplateNewItemBullet,
            MDTemplateSpecialOpinionMost,
            MDTemplateSpecialOpinionMostItem,
            MDTemplateImageAlone,
            MDTemplateTvList,
            MDTemplateRowRelated,
            MDTemplateRowRela,
            MDTemplateSpecialOpinionOutstanding,
            MDTemplateSpecialFinancial,
            MDTemplateSpecialVideo,
            MDTemplateSpecialVideoAlt,
            MDTemplateSpecialMedia,
            MDTemplatePodcast,
            MDTemplateSpecialMultiple,
            MDTemplateSpecialMultipleSmall,
            MDTemplateSpecialInterview,
            MDTemplateSpecialSponsor,
            MDTemplateSpecialSponsorSmall,
            MDTemplateSpecialForums,
            MDTemplateSpecialForumsSmall,
            MDTemplateSpecialConversation,
            MDTemplateSpecialConversationSmall,
            MDTemplateSpecialCartoon,
            MDTemplateSpecialBlog,
            MDTemplateSpecialJairo,
            MDTemplateSpecialVideoMost,
            MDTemplateSpecialVideoMostItem,
            MDTemplateSpecialTV,
            MDTemplateListRow,
			MDTemplateSpecialTVList,
			MDTemplateComposedTV,
            MDTemplateSpecialTVListItem,
            MDTemplateSpecialTVDouble,
            MDTemplateSpecialFinancialItem,
            MDTemplateSpecialLinks,
            MDTemplateSpecialLinksItem,
            MDTemplateSpecialBlogList,
            MDTemplateSpecialBlogListItem,
            MDTemplateSpecialNewspaper,
            MDTemplateSpecialNewspaperFinancial,
            MDTemplateSpecialPhrase,
			MDTemplateSpecialBusiness,
            MDTemplateSpecialBusinessList,
            MDTemplateSpecialBusinessListItem,
            MDTemplateSpecialBusinessDouble,
            MDTemplateSpecialNewsletter,
            MDTemplateSpecialStatics,
            MDTemplateSpecialLastHourItem,
            MDTemplateSpecialLastHour,
            MDTemplateSpecialTheMost,
            MDTemplateSpecialTheMostItem,
            MDTemplateSpecialRadio,
            MDTemplateSpecialPoll,
            MDTemplateSpecialRadioItem,
            MDTemplateBlockOutstanding,
            MDTemplateBlockOpinion,
            MDTemplateBlockBottom,
            MDTemplateBlockSupplement,
            MDTemplateBlockScore,
            MDTemplateBlockManyScore,
            MDTemplateBlockScoreHeader,
            MDTemplateBlockScoreItem,
            MDTemplateBlockMissIt,
            MDTemplateDouble,
            MDTemplateAdMediumRectangle,
            MDTemplateHeader,
            MDTemplateCalendarLarge,
            MDTemplateBlockPenalty,
            MDTemplateRowLinkTop,
            MDTemplateBlockONGAME,
            MDTemplateBlockFinish,
            MDTemplateBlockFinalResult,
            MDTemplateBlockPenaltyFinal,
            MDTemplateBlockAnuncioPartido,
            MDTemplateBlockPenaltyGrow,
            MDTemplateStadisticsLeaguePlayersScore,
			MDTemplateStadisticsLeagueTeamsScore,
			MDTemplateStadisticsLeagueDefensorTeamsScore,
			MDTemplateCalendarTeams,
			MDTemplateClubRoster,
			MDTemplateRosterCess,
			MDTemplateGoalers,
			MDTemplateTeamGoalers,
			MDTemplateBlocking,
			MDTemplateGoalKeeperSaves,
			MDTemplatePasses,
			MDTemplateExpulsions,
			MDTemplateTeamExpulsion,
			MDTemplateDefenses,
			MDTemplateTeamDefenses,
			MDTemplateAmonestations,
			MDTemplateTeamAmonestations,
			MDTemplateStadisticsFullStandings,
			MDTemplateStadisticsFullCalendar,
			MDTemplateStadisticsStandings,
			MDTemplateStadisticsCalendar,
        	MDModuleWhiteBottom,
			MDTemplateBlogNews,
			MDTemplateMediumBooklet,
			MDTemplateRowPage,
			MDTemplateNewDefault,
			MDTemplateNewListItemRed,
			MDTemplateUrgentInline,
			MDTemplateModuleMundial,
			MDTemplateModuleRN,
			MDTemplateStatsSchedule,
			MDTemplateNoMedia,
			MDTemplateListOpinions,
			/**
			 * These MDModule-prefixed constants belong to MDModuleTemplate. They are distinct from
			 * the like-named constants in MDModuleType: for example, MDModuleHeader exists in both
			 * enums, each with its own ordinal.
			 */
			MDModuleCalendar, MDModuleStadisticsMini, MDModuleStadisticsLarge, MDModuleCalendarLarge,
			MDModuleTickets, MDModuleWrapper, MDModuleGoals, MDModuleNews, MDModuleNewSponsor,
			MDModuleVisual, MDModuleHeader, MDModuleComposedTV, MDModuleSpecialTVList, MDModuleLive,
			MDModuleNewListItemBlue, MDModuleClub, MDModuleNewItemBullet, MDModuleNewListItem,
			MDModuleFrame, MDModuleSpecialFinancial, MDModuleSpecialMedia, MDModuleNewVisual,
			MDModuleSpecialInterview, MDModuleNewVisualAlt, MDModuleVertPhoto, MDModuleBlockBottom,
			MDModuleSpecialCartoon, MDModuleBlockOpinion, MDModuleDescriptive, MDModuleSpecialNewspaper,
			MDModuleLargeSmallList, MDModuleSpecialDirect, MDModuleNewList, MDModuleSpecialOpinionMostItem,
			MDModuleSpecialRadioItem, MDAdMediumRectangle, MDModuleSpecialTV, MDModulePrograms,
			MDModuleSpecialLive, MDModuleNewDoubleItem, MDModuleBlockScore, MDModuleSpecialMultiple,
			MDModuleSpecialTVListItem, MDModuleSpecialPoll, MDModuleSpecialVideoAlt, MDModulePodcast,
			MDModuleSpecialBusinessList, MDModuleSpecialPhrase, MDModuleTemplateDefault, MDModuleSmallPhoto,
			MDModuleYoutube, MDModuleRowTextOnly, MDModuleLiveMatch, MDModuleGoalsLarge, MDModuleSpecialVideo,
			MDTemplateGrowable, MDTemplateHighlight, MDTemplateRowMatch, MDTemplateVid;

        public static final Parcelable.Creator<MDModuleTemplate> CREATOR =
                new Parcelable.Creator<MDModuleTemplate>() {
                    public MDModuleTemplate createFromParcel(Parcel in) {
                        // Maps the written int back through values(). An int that is negative, or
                        // at or beyond the constant count, throws ArrayIndexOutOfBoundsException.
                        return MDModuleTemplate.values()[in.readInt()];
                    }

                    public MDModuleTemplate[] newArray(int size) {
                        return new MDModuleTemplate[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One int per value, the same layout as the other ordinal-encoded catalogs.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeInt(this.ordinal()); }

    }

    /**
     * Module type catalog.
     */
    public enum MDModuleType implements Parcelable{

        /**
         * Huge List of Modules
         */
        MDTypeSnBase, MDTypeOoMediumImage, MDTypeEoLargeImage, MDTypeOoBackgroundImage,
        MDTypeLrListRow, MDTypeAdMediumRectangle, MDTypeListSmall, MDTypeSnOpinion, MDTypeEoFree,
        MDTypeOoFlatBackground, MDTypeEoTv, MDTypeOoBase, MDTypeOoProgramBase, MDTypeCtrModules,
        MDTypeSliBase, MDTypeSnFrame, MDTypeListFinancial, MDTypeSnPrinted, MDTypeEoBillboard,
        MDTypeFrisosDirect, MDTypeFrisosUrgent, MDTypeFrisosLive, MDTypeFrisosType,
        MDTypeFrisosDirectRow, MDTypeLoBase,
        MDTypeDefault, MDTypeEoDirect, MDTypeLive, MDTypeOoUrgent, MDTypeStatsSmall,
        MDTypeStatsLarge, MDTypeSnCard, MDTypeSliThin,
        MDTypeAiElement,
        MDTypeSnMatch,
        /**
         * Modules enum
         */
        MDModuleOpening,
                MDModuleStadistics,
        MDModuleStadisticsSmall,
        MDModuleFrameLarge,
        MDModuleLargeImage,
        MDModuleTV, MDModuleHeader, MDModuleRelated, MDModuleFrame, MDModulePoll, MDModuleBackground,
        MDModuleFlatBackground, MDModuleMediumImage, MDModuleListRow, MDModuleTabbed,
        MDModuleFinancial, MDModuleYoutube, MDModuleOpinion, MDModuleQuote, MDModuleLoBase,
        MDModuleRadio, MDModuleSmall, MDModuleSuscribe, MDModulePrinted, MDModulePrintedFinancial,
        MDModuleSports, MDModuleGoals, MDModuleGoalsLarge, MDModulePrintedEdition, MDModuleSearch,
        MDModuleSmallNews, MDModuleSlider, MDModuleSliderThin, MDModuleAd, MDModuleUrgent,
        MDModuleAdLeader, MDModuleListTickets, MDModulePodcast, MDModuleListSmall,
        /**
         * These MDTemplateStadistics-prefixed names are MDModuleType constants, a separate type
         * from the like-named MDModuleTemplate constants. A value of one cannot be used where the
         * other is expected, and a switch over either enum must name that enum's own constants.
         */
        MDTemplateStadisticsCalendar,
        MDTemplateStadisticsStandings,
        MDTemplateStadisticsFullCalendar,
        MDTemplateStadisticsFullStandings,
        MDTemplateStadisticsLeaguePlayersScore,
        MDTemplateCalendarTeams,
		MDModuleHighlights,
        MDTypeSnPlayer,
        MDModuleCTRStats;

        public static final Parcelable.Creator<MDModuleType> CREATOR =
                new Parcelable.Creator<MDModuleType>() {
                    public MDModuleType createFromParcel(Parcel in) {
                        // Indexes values() with the written ordinal. The reader must be this
                        // CREATOR, because the same int names a different constant in
                        // MDModuleTemplate.
                        return MDModuleType.values()[in.readInt()];
                    }

                    public MDModuleType[] newArray(int size) {
                        return new MDModuleType[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeInt(this.ordinal()); }
    }

    /**
     * Board template catalog.
     */
    public enum MDBoardTemplate {
        /**
         * Not Parcelable, so holders of this value need their own way to put it into a Parcel.
         * With only MDBoardTemplateDefault declared, a field of this type is either that constant
         * or null.
         */
        MDBoardTemplateDefault
    }

    /**
     * Polygraph type catalog.
     */
    public enum MDContentPolygraphType {
        /**
         * Single-constant catalog like MDBoardTemplate, also without Parcelable support; the
         * constant's spelling is used as it stands.
         */
        MDContentPoligraphDefault
    }

    /**
     * Poll type catalog.
     */
    public enum MDContentPollType {
        /**
         * Another single-constant catalog with no Parcelable support, so comparisons against it
         * reduce to a null check or an equality check with MDPollDefault.
         */
        MDPollDefault
    }

    /**
     * Media type catalog.
     */
    public enum MDMediaType implements Parcelable {
        /**
         * Media catalog with ordinals from 0 (MDMediaImage) to 6 (MDMediaGraphicProvider);
         * MDMediaVideoYoutube, for example, travels as 4.
         */
        MDMediaImage, MDMediaVideo, MDMediaAudio, MDMediaVideoMediastream, MDMediaVideoYoutube, MDMediaVideoMediastreamLive, MDMediaGraphicProvider;

        public static final Parcelable.Creator<MDMediaType> CREATOR =
                new Parcelable.Creator<MDMediaType>() {
                    public MDMediaType createFromParcel(Parcel in) {
                        // An int outside 0 to 6 makes this lookup throw
                        // ArrayIndexOutOfBoundsException.
                        return MDMediaType.values()[in.readInt()];
                    }

                    public MDMediaType[] newArray(int size) {
                        return new MDMediaType[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeInt(this.ordinal()); }

    }

    /**
     * Author type catalog.
     */
    public enum MDAuthorType implements Parcelable {
        /**
         * There is one constant, which is why the parcel form can be empty: there is nothing to
         * choose between.
         */
        MDAuthorDefault;

        public static final Parcelable.Creator<MDAuthorType> CREATOR =
                new Parcelable.Creator<MDAuthorType>() {
                    public MDAuthorType createFromParcel(Parcel in) {
                        // Reads nothing from the parcel and always returns MDAuthorDefault,
                        // mirroring writeToParcel, which writes nothing. Reading an int here would
                        // consume bytes that belong to whatever follows in the parcel.
                        return MDAuthorType.MDAuthorDefault;
                    }

                    public MDAuthorType[] newArray(int size) {
                        return new MDAuthorType[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes zero bytes. If a second constant is added, both this method and createFromParcel
         * must start carrying a value, or every parcelled author type will decode as
         * MDAuthorDefault.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) { /* No information */ }

    }

     /**
      * Icon catalog without Parcelable support. Its constants mix the MDType, MDTypeIcon and
      * ADTipoIcono prefixes. Near-duplicates such as MDTypeTenis and MDTypeIconTenis, MDTypeUFC
      * and MDTypeIconUFC, or MDTypeBox and MDTypeIconBox are distinct constants, so a switch must
      * name each one it handles.
      */
     public enum MDIconType {
         MDTypeIcon, MDTypeIconNoIcon, MDTypeIconPortada, MDTypeIconMiteviaPremium,
         MDTypeIconSections, MDTypeIconLocal, MDTypeIconOpinion, MDTypeIconBlogs, MDTypeIconMiteviaTV,
         MDTypeIconMiteviaLive, MDTypeIconImpreso, MDTypeIconRadio, MDTypeIconTemas, MDTypeIconOtros,
         MDTypePolice, MDTypeEstados, MDTypeCulture, MDTypeInternational, MDTypeNegocios,
         MDTypeIconEstilo, MDTypePolitics, MDTypeIconLaAficion, MDTypeIconAlMinuto,
         MDTypeIconGalleries, MDTypeIconMoneros, MDTypeIconAbout, MDTypeIconCustom, MDTypeIconHey,
         MDTypeIconViral, MDTypeIconSearch, ADTipoIconoTribuna, MDTypeIconInBrand, ADTipoIconoForos,
         MDTypeInternationalFutbol, MDTypeExtraCancha, MDTypeTenis, MDTypeUFC, MDTypeBox, MDTypeBeautifulAficion,
         MDTypeMoreAficion, MDTypeMoreWorld, MDTypeFutbolAmerican, MDTypeIconCine, MDTypeIconTV,
         MDTypeFamous, MDTypeMusic, MDTypeMoreEspectaculos, MDTypeMoreStyle, MDTypeRusia,

         MDTypeIconFutbol, MDTypeIconCDMX, MDTypeIconBeisbol, MDTypeIconLiteratura, MDTypeIconLaberinto,
         MDTypeIconJalisco, MDTypeIconLaguna, MDTypeIconEdomex, MDTypeIconNuevoLeon, MDTypeIconMorePolice,
         MDTypeIconMasNegocios, MDTypeIconTendencias, MDTypeIconEscenario, MDTypeIconMorePolitic,
         MDTypeIconEmprendedores, MDTypeIconVotoxVoto, MDTypeIconTamaulipas, MDTypeIconMasCultura,
         MDTypeIconOpinionPlazas, MDTypeIconTVEspect, MDTypeIconVR360, MDTypeIconPartidos,
         MDTypeIconLigaMx, MDTypeIconTorneos, MDTypeIconOtrosMundos, MDTypeIconBasket,
         MDTypeIconAmericano, MDTypeIconAutomovilismo, MDTypeIconLuchaLibre, MDTypeIconVideojuegos,
         MDTypeIconDeportesOlimpicos, MDTypeIconTenis, MDTypeIconAAA, MDTypeIconApuestasCaliente,
         MDTypeIconBox, MDTypeIconChicas, MDTypeIconCMLL, MDTypeIconComics, MDTypeIconEA,
         MDTypeIconF1, MDTypeIconFakeNews, MDTypeIconFifa, MDTypeIconFitness, MDTypeIconGolf,
         MDTypeIconJuegosCentroamericanos, MDTypeIconJuegosOlimpicosInvierno, MDTypeIconLMB,
         MDTypeIconLondres12, MDTypeIconMLB, MDTypeIconMMA, MDTypeIconMTradio, MDTypeIconMusica,
         MDTypeIconNBA, MDTypeIconNetflix, MDTypeIconNFL, MDTypeIconNintendo, MDTypeIconPlaystation,
         MDTypeIconPyeon18, MDTypeIconRio16, MDTypeIconRunnings, MDTypeIconStreaming, MDTypeIconTecno,
         MDTypeIconTokyo20, MDTypeIconUFC, MDTypeIconWereveer, MDTypeIconWWE, MDTypeIconXbox,
         /**
          * The last constant. Enum name() and valueOf() use these exact spellings, so a lookup by
          * string must match both the case and the prefix.
          */
         MDTypeMasDeportes
    }
}
