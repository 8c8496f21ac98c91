/*
 * Backs the chat SDK model with user settings, the saved username and chat-disabled lists. Sound,
 * vibration and speaker flags and the disabled lists are read once and then kept in a per-instance
 * map keyed by Key. The set and is-enabled methods skip that map and call SettingsManager each
 * time. The username goes to default shared preferences.
 */
package com.dalvario.dgq.easemob.applib.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dalvario.dgq.easemob.applib.settings.SettingsManager;
import com.dalvario.dgq.easemob.hxchat.storage.ChatDisabledStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultHXSDKModel extends HXSDKModel {
    
	/**
	 * Created lazily by the first call to either disabled-list getter, then shared by both.
	 */
	ChatDisabledStore chatStore = null;
	
    protected Context context = null;

    /**
     * Nothing in this class removes or replaces an entry, so a cached value stays for the object's
     * lifetime.
     */
    protected Map<Key, Object> cache = new HashMap<Key, Object>();
    
    public DefaultHXSDKModel(Context ctx){
        context = ctx;
        
        // Runs before any getter, so SettingsManager is initialised with this context before
        // getInstance is used.
        SettingsManager.init(context);
    }
    
    @Override
    public boolean isVibrateAndPlayToneOn() {
        Object val = cache.get(Key.VibrateAndPlayToneOn);
        // A null result is cached as null, so the next call misses again and re-reads
        // SettingsManager.
        if(val == null){
            val = SettingsManager.getInstance().getVibrateAndPlayTone();
            cache.put(Key.VibrateAndPlayToneOn, val);
        }
        // Missing settings default to on: if getVibrateAndPlayTone returns null, the method
        // returns true.
        return (Boolean) (val!=null?val:true);
    }

    @Override
    public boolean isPlayToneOn() {
        Object val = cache.get(Key.PlayToneOn);
        if(val == null){
            val = SettingsManager.getInstance().getPlayTone();
            cache.put(Key.PlayToneOn, val);
        }
        return (Boolean) (val!=null?val:true);
    }

    @Override
    public boolean isVibrateOn() {
        Object val = cache.get(Key.VibrateOn);
        if(val == null){
            val = SettingsManager.getInstance().getVibrate();
            cache.put(Key.VibrateOn, val);
        }
        return (Boolean) (val!=null?val:true);
    }

    @Override
    public boolean isSpeakerOn() {
        Object val = cache.get(Key.SpakerOn);
        if(val == null){
            val = SettingsManager.getInstance().getSpeaker();
            cache.put(Key.SpakerOn, val);
        }
        return (Boolean) (val!=null?val:true);
    }

    @Override
    public boolean isNotifyDisabled() {
        return false;
    }
    
    @Override
    public boolean saveUsername(String username){
    	// commit writes synchronously and returns whether the write succeeded.
    	return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", username).commit();
    }
    
    @Override
    public String getUsername(){
    	// Returns null when no username has been saved.
    	return PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
    }
    
    @Override
    public boolean savePassword(String password){
        return PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pwd").commit();
    }
    
    @Override
    public String getPassword(){
        return null;
    }
    
    public List<String> getDisabledGroups(){
        Object val = cache.get(Key.DisabledGroups);
        // The store is built even on a cache hit, because this check comes before the cache check.
        if(chatStore == null){
            chatStore = new ChatDisabledStore(context);
        }
        if(val == null){
            val = chatStore.getDisabledGroups();
            cache.put(Key.DisabledGroups, val);
        }
        
        // Unchecked cast, relying on only this method storing a List<String> under DisabledGroups.
        return (List<String>)val;
    }
    
    public List<String> getDisabledIds(){
        Object val = cache.get(Key.DisabledIds);
        if(chatStore == null){
            chatStore = new ChatDisabledStore(context);
        }
        if(val == null){
            val = chatStore.getDisabledIds();
            cache.put(Key.DisabledIds, val);
        }
        
        // Same caching as getDisabledGroups, but under DisabledIds.
        return (List<String>)val;
    }

    /**
     * Keys of the cache map; SpakerOn is the key that isSpeakerOn uses.
     */
    enum Key{
        VibrateAndPlayToneOn, VibrateOn, PlayToneOn, SpakerOn, DisabledGroups, DisabledIds
    }
    
    public boolean isNotificationOn() {
        // Not cached, so each call reads SettingsManager.
        return SettingsManager.getInstance().isNotificationEnabled();
    }
    
    @Override
    public void setVibrateAndPlayToneEnabled(boolean value) {
        SettingsManager.getInstance().setVibrateAndPlayToneEnabled(value);
    }

    @Override
    public boolean isVibrateAndPlayToneEnabled() {
        return SettingsManager.getInstance().isVibrateAndPlayToneEnabled();
    }

    @Override
    public void setPlayToneEnabled(boolean value) {
        SettingsManager.getInstance().setPlayToneEnabled(value);
    }

    @Override
    public boolean isPlayToneEnabled() {
        return SettingsManager.getInstance().isPlayToneEnabled();
    }

    @Override
    public void setVibrateEnabled(boolean value) {
        SettingsManager.getInstance().setVibrateEnabled(value);
    }

    @Override
    public boolean isVibrateEnabled() {
        return SettingsManager.getInstance().isVibrateEnabled();
    }
}
