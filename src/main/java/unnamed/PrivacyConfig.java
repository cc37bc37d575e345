/*
 * Holds a consent configuration as final references to arrays of allow and deny lists, privacy
 * profiles, an enable flag and an intelligent-consent object, and converts it to and from JSON.
 * toJson writes the same keys that buildWithJson reads, so a config written by toJson can be read
 * back by buildWithJson. build and the no-argument constructor give an empty configuration with
 * the flag false. The getters hand out fresh ArrayList copies, while the public fields expose the
 * arrays themselves.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrivacyConfig
	implements ConsentConfig
{
	@NonNull
	public static ConsentConfig build()
	{
		return new PrivacyConfig();
	}

	/**
	 * Every list starts empty and allowEventNamesEnabled is false, so isEnabled returns false for
	 * this default.
	 */
	public PrivacyConfig()
	{
		this.profiles = new PrivacyProfile[ 0 ];
		this.allowCustomIds = new String[ 0 ];
		this.denyDatapoints = new String[ 0 ];
		this.denyEventNames = new String[ 0 ];
		this.allowEventNames = new String[ 0 ];
		this.allowEventNamesEnabled = false;
		this.denyIdentityLinks = new String[ 0 ];
		this.intelligentConsent = IntelligentConsentFactory.build();
	}

	@NonNull
	public static ConsentConfig buildWithJson( @NonNull JsonObject json )
	{
		final PrivacyProfile[] profiles = profilesFromJson( json.getJsonArray( "profiles", true ) );
		final String[] allowCustomIds = JsonUtils.jsonArrayToStringArray( json.getJsonArray( "allow_custom_ids", true ) );
		final String[] denyDatapoints = JsonUtils.jsonArrayToStringArray( json.getJsonArray( "deny_datapoints", true ) );
		final String[] denyEventNames = JsonUtils.jsonArrayToStringArray( json.getJsonArray( "deny_event_names", true ) );
		final String[] allowEventNames = JsonUtils.jsonArrayToStringArray( json.getJsonArray( "allow_event_names", true ) );
		// A missing allow_event_names_enabled key yields false, the same value the default
		// constructor uses.
		final boolean allowEventNamesEnabled = json.getBoolean( "allow_event_names_enabled", false );
		final String[] denyIdentityLinks = JsonUtils.jsonArrayToStringArray( json.getJsonArray( "deny_identity_links", true ) );
		final ReadableJson intelligentConsent = IntelligentConsentFactory.buildWithJson( json.getJsonObject( "intelligent_consent", true ) );

		return new PrivacyConfig( profiles,
		                          allowCustomIds,
		                          denyDatapoints,
		                          denyEventNames,
		                          allowEventNames,
		                          allowEventNamesEnabled,
		                          denyIdentityLinks,
		                          intelligentConsent );
	}

	/**
	 * Entries for which getJsonObject(i, false) returns null are skipped, so the result can be
	 * shorter than the JSON array: an array of 3 with one such entry gives 2 profiles.
	 */
	@NonNull
	public static PrivacyProfile[] profilesFromJson( @NonNull JsonArrayWrapper jsonArray )
	{
		final List<PrivacyProfile> privacyProfileList = new ArrayList<>();

		for ( int i = 0; i < jsonArray.length(); i++ )
		{
			final JsonObject privacyProfileJson = jsonArray.getJsonObject( i, false );
			if ( privacyProfileJson == null )
			{
				continue;
			}

			final PrivacyProfile transientProfileConsent = PrivacyProfileFactory.buildWithJson( privacyProfileJson );

			privacyProfileList.add( transientProfileConsent );
		}

		return privacyProfileList.toArray( new PrivacyProfile[ 0 ] );
	}

	/**
	 * The arrays are stored as given, not copied, so later changes to a caller's array show
	 * through the fields and through toJson.
	 */
	public PrivacyConfig(
		@NonNull final PrivacyProfile[] profiles,
		@NonNull final String[] allowCustomIds,
		@NonNull final String[] denyDatapoints,
		@NonNull final String[] denyEventNames,
		@NonNull final String[] allowEventNames,
		final boolean allowEventNamesEnabled,
		@NonNull final String[] denyIdentityLinks,
		@NonNull final ReadableJson intelligentConsent )
	{
		this.profiles = profiles;
		this.allowCustomIds = allowCustomIds;
		this.denyDatapoints = denyDatapoints;
		this.denyEventNames = denyEventNames;
		this.allowEventNames = allowEventNames;
		this.allowEventNamesEnabled = allowEventNamesEnabled;
		this.denyIdentityLinks = denyIdentityLinks;
		this.intelligentConsent = intelligentConsent;
	}

	@NonNull
	public final PrivacyProfile[] profiles;

	@NonNull
	public final String[] allowCustomIds;

	@NonNull
	public final String[] denyDatapoints;

	@NonNull
	public final String[] denyEventNames;

	@NonNull
	public final String[] allowEventNames;

	public final boolean allowEventNamesEnabled;

	@NonNull
	public final String[] denyIdentityLinks;

	@NonNull
	public final ReadableJson intelligentConsent;

	/**
	 * Null profiles are left out, so the JSON array may have fewer entries than the input array.
	 */
	public static JsonArrayWrapper profilesToJson( PrivacyProfile[] profiles )
	{
		final JsonArrayWrapper eventsJson = JsonArrayFactory.build();

		for ( final PrivacyProfile event : profiles )
		{
			if ( event != null )
			{
				eventsJson.addJsonObject( event.toJson(), true );
			}
		}
		return eventsJson;
	}

	/**
	 * Only the allow_event_names_enabled flag decides this result; no other field affects it.
	 */
	@Override
	public boolean isEnabled()
	{
		return allowEventNamesEnabled;
	}

	@NonNull
	@Override
	public List<String> getAllowCustomIds()
	{
		// Each call builds a new list from the array, so adding to or removing from the result
		// leaves the config unchanged; the other list getters work the same way.
		return new ArrayList<>( Arrays.asList( allowCustomIds ) );
	}

	@NonNull
	@Override
	public List<String> getAllowEventNames()
	{
		return new ArrayList<>( Arrays.asList( allowEventNames ) );
	}

	@NonNull
	@Override
	public List<String> getDenyDatapoints()
	{
		return new ArrayList<>( Arrays.asList( denyDatapoints ) );
	}

	@NonNull
	@Override
	public List<String> getDenyEventNames()
	{
		return new ArrayList<>( Arrays.asList( denyEventNames ) );
	}

	@NonNull
	@Override
	public List<String> getDenyIdentityLinks()
	{
		return new ArrayList<>( Arrays.asList( denyIdentityLinks ) );
	}

	@NonNull
	@Override
	public ReadableJson getIntelligentConsent()
	{
		return intelligentConsent;
	}

	@NonNull
	@Override
	public List<PrivacyProfile> getProfiles()
	{
		// The copy keeps every array element in order, including any null entries passed to the
		// constructor.
		return new ArrayList<>( Arrays.asList( profiles ) );
	}

	@NonNull
	@Override
	public JsonObject toJson()
	{
		final JsonObject jsonObject = JsonProperties.build();

		jsonObject.setJsonArray( "profiles",
		                         profilesToJson( profiles ) );

		jsonObject.setJsonArray( "allow_custom_ids",
		                         JsonUtils.stringArrayToJsonArray( allowCustomIds ) );

		jsonObject.setJsonArray( "deny_datapoints",
		                         JsonUtils.stringArrayToJsonArray( denyDatapoints ) );

		jsonObject.setJsonArray( "deny_event_names",
		                         JsonUtils.stringArrayToJsonArray( denyEventNames ) );

		jsonObject.setJsonArray( "allow_event_names",
		                         JsonUtils.stringArrayToJsonArray( allowEventNames ) );

		jsonObject.setBoolean( "allow_event_names_enabled",
		                       allowEventNamesEnabled );

		jsonObject.setJsonArray( "deny_identity_links",
		                         JsonUtils.stringArrayToJsonArray( denyIdentityLinks ) );

		// intelligentConsent is written through its own toJson under intelligent_consent, the key
		// that buildWithJson hands to IntelligentConsentFactory.
		jsonObject.setJsonObject( "intelligent_consent",
		                          intelligentConsent.toJson() );

		return jsonObject;
	}
}
