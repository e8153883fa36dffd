/*
 * Runs one pass of graphics-setting changes on a HeaderFragment, then hands control on to an
 * ApplyStepTask posted on the Handler. Every path calls fragment methods in a fixed order, builds
 * the userCustom save path, takes the fragment's joined lines as text and merges that text into
 * the file, so only changes made before joinLines reach the saved content. The fragment holds all
 * working state, including the lines array, which one default-branch path replaces outright from
 * string resources. This task keeps only its constructor values and, on that path, reads the app's
 * default SharedPreferences for the profile, stored version and FPS choices.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.preference.PreferenceManager;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

/**
 * Runs one settings pass through the fragment and saves the result. Mode 0 and every other mode
 * value take separate paths, and both end by scheduling an ApplyStepTask follow-up one second later,
 * with step 2 for mode 0 and step 4 otherwise.
 */
public final class ApplySettingsTask implements Runnable {
    /**
     * Only 0 has its own case in run; any other value, negatives included, takes the default
     * branch.
     */
    public final int mode;
    public final HeaderFragment fragment;
    /**
     * Only compared with "10"; null is accepted and treated like any other non-"10" value.
     */
    public final String version;
    /**
     * Chooses the short sequence that starts with buildConfig instead of the full per-setting
     * sequence.
     */
    public final boolean zeroLag;
    /**
     * Used only at the end of run to post the follow-up task, so the delay counts from after all
     * the work above has finished.
     */
    public final Handler handler;
    /**
     * Not read by run itself; it is only passed on to the ApplyStepTask, while the default branch
     * reads PreferenceManager's default preferences instead.
     */
    public final SharedPreferences preferences;

    /**
     * Stores the arguments as given with no checks; a null fragment fails at run's first fragment
     * call.
     */
    public ApplySettingsTask(HeaderFragment fragment, String version, boolean zeroLag, 
                       Handler handler, SharedPreferences preferences, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.version = version;
        this.zeroLag = zeroLag;
        this.handler = handler;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        // Each branch ends by posting exactly one ApplyStepTask, so one run schedules one
        // follow-up.
        switch(this.mode) {
            case 0: {

    String version = this.version;
    
    // Version "10" takes the resolution-scale pipeline. Any other version, null included, takes the
    // resolution/style pipeline. The null check comes first so a null version never reaches equals.
    if (version != null && version.equals("10")) {
        
        // With zero lag on, only buildConfig and the scale step run. Otherwise each graphics setting
        // is applied one call at a time, in this order.
        if (this.zeroLag) {
            // buildConfig stands where loadGraphicsSettings stands on the full path, and the six
            // per-setting calls after applyResolutionScale are left out.
            this.fragment.buildConfig();
            this.fragment.applyResolutionScale();
        } else {
            this.fragment.loadGraphicsSettings();
            this.fragment.applyResolutionScale();
            this.fragment.applyShadowQuality();
            this.fragment.applyFpsLimit();
            this.fragment.applyMsaaSettings();
            this.fragment.applyMaterialQuality();
            this.fragment.applyStaticMeshLodDistance();
            this.fragment.applyFoliageLodDistance();
        }
        
    } else {
        
        if (this.zeroLag) {

            // Zero-lag path for other versions: buildConfig, resolution and style only, followed
            // by the shared sound call below.
            this.fragment.buildConfig();
            this.fragment.applyResolution();
            this.fragment.applyStyle();

        } else {

            // applySettings begins the full non-"10" sequence; the default branch repeats these
            // twelve calls and then adds two more.
            this.fragment.applySettings();
            this.fragment.applyResolution();
            this.fragment.updateFpsSummary();
            this.fragment.applyStyle();


            this.fragment.applyShadowSettings();
            this.fragment.applyDynamicShadow();
            this.fragment.applyAntiAliasingSettings();
            this.fragment.applyDetailMode();
            this.fragment.applyGraphicsRenderingLevel();
            this.fragment.applyObjectLoadSettings();
            this.fragment.applyMaterialQuality2();
            this.fragment.applyColorFormat();

        }

        // Runs for every version except "10", with zero lag on or off.
        this.fragment.applySoundSetting();
    }

    // Built only after the version branches finish, so both mode 0 paths share this one save; the
    // path joins the base graphics path with the userCustom resource name.
    String path = this.fragment.buildSaveUri(
            this.fragment.getBaseGfxPath(),
            this.fragment.getStringSafe(R.string.userCustom)
    );
    // joinLines captures the fragment's lines as they stand after every apply call above, which is
    // why it comes after them.
    String content = this.fragment.joinLines();
    this.fragment.mergeBackupFile(path, content);

    // Continue with the follow-up step after a short delay
    this.handler.postDelayed(
            new ApplyStepTask(
                    this.fragment,
                    this.zeroLag,
                    this.preferences,
                    2
            ),
            1000L
    );

            } break;
            // Uses the same version and zero-lag split as mode 0. Here, though, the "10"+zero-lag path
            // can load preset lines chosen from stored preferences, and every path saves the file
            // itself.
            default: {

    String version = this.version;
    
    if (version != null && version.equals("10")) {
        
        if (this.zeroLag) {
            
                // The preferences field is not used here; these reads go through
                // MyApplication.appContext and so see the app-wide default preference file.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
                
                    // Defaults when unset: profile "1", version "4", FPS mode "2", fFPS switch
                    // true. The profile default matches no case below, so presetIndex stays -1 and the
                    // graphics level's profile is kept.
                    String graphicsProfile = prefs.getString(this.fragment.getStringSafe(R.string.kGraphprof), "1");
                    // storedVersion comes from preferences and can differ from this.version, which
                    // is already "10" on this path; it picks both the preset text and the style of
                    // FPS rewrite below.
                    String storedVersion = prefs.getString(this.fragment.getStringSafe(R.string.kVersion), "4");
                    // fpsMode picks the value written below: with storedVersion "10" only "2" and
                    // "3" are special, otherwise "4" is too.
                    String fpsMode = prefs.getString(this.fragment.getStringSafe(R.string.kZeroProf), "2");
                    String fpsSwitchKey = this.fragment.getStringSafe(R.string.key_fFPS);
                    // With the switch off, each FPS branch below also copies one extra asset to
                    // the active save file after its rewrite; with it on, that copy is skipped.
                    boolean fpsSwitchOn = prefs.getBoolean(fpsSwitchKey, true);
                    int presetIndex = -1;
                    // A String switch throws NullPointerException on null, so null is mapped to an
                    // empty string, which then reaches the default case.
                    graphicsProfile = graphicsProfile == null ? "" : graphicsProfile;
                    // Profiles "13" to "16" map to preset indexes 0 to 3. Any other value leaves
                    // presetIndex at -1, loads the level's profile and skips every case below.
                    switch(graphicsProfile) {
                        case "13": {
                            presetIndex = 0;
                        } break;
                        case "14": {
                            presetIndex = 1;
                        } break;
                            case "15": {
                            presetIndex = 2;
                            } break;
                                case "16": {
                            presetIndex = 3;
                        } break;
                        default:
                            this.fragment.loadGraphicsSettings();
                        }
                    
                        switch(presetIndex) {
                    // Each preset case has the same shape: storedVersion "2", "10" or anything
                    // else chooses one of three string resources, which is split on newlines into
                    // fragment.lines, replacing the whole line list; then a per-preset asset is
                    // copied to the FPS config file. Example: profile "14" with storedVersion "10"
                    // loads gblbd and copies b011.
                    case 0: {
                    if (storedVersion != null && storedVersion.equals("2")) {
                    this.fragment.lines = this.fragment.getStringSafe(R.string.xkcms).split("\n");
                    } else {
                    if (storedVersion != null && storedVersion.equals("10")) {
                    
                    this.fragment.lines = this.fragment.getStringSafe(R.string.gblsd).split("\n");
                    } else {
                    this.fragment.lines = this.fragment.getStringSafe(R.string.zls).split("\n");
                    }
                    }
                    String asset = this.fragment.getStringSafe(R.string.b01);
                String saveUri = this.fragment.buildSaveUri(
                    this.fragment.getBaseFpsConfigPath(),
                    this.fragment.getStringSafe(R.string.activeSave)
                );
                // Writes to the FPS config path under the activeSave name, a different target from
                // the userCustom graphics save at the end of this path.
                this.fragment.copyAssetToUri(saveUri, asset);
    
                    }
                break;
                    case 1: {
                    if (storedVersion != null && storedVersion.equals("2")) {
            
                    this.fragment.lines = this.fragment.getStringSafe(R.string.xkcmb).split("\n");
                    } else {
                    if (storedVersion != null && storedVersion.equals("10")) {
                    
                    this.fragment.lines = this.fragment.getStringSafe(R.string.gblbd).split("\n");
                    } else {

                    this.fragment.lines = this.fragment.getStringSafe(R.string.zlb).split("\n");
                    }
            
                    }
                String asset = this.fragment.getStringSafe(R.string.b011);
                 
                 String saveUri = this.fragment.buildSaveUri(
                 this.fragment.getBaseFpsConfigPath(),
                 this.fragment.getStringSafe(R.string.activeSave)
                 );
                 this.fragment.copyAssetToUri(saveUri, asset);
    }
     break;
                // As in case 0, the three-way storedVersion check treats null like any value other
                // than "2" or "10".
                case 2: {
                if (storedVersion != null && storedVersion.equals("2")) {
                     
                this.fragment.lines = this.fragment.getStringSafe(R.string.xkcmh).split("\n");
                } else {
                if (storedVersion != null && storedVersion.equals("10")) {
                     
                this.fragment.lines = this.fragment.getStringSafe(R.string.gblhd).split("\n");
                } else {
                this.fragment.lines = this.fragment.getStringSafe(R.string.zlhd).split("\n");
                }
                }

                String asset = this.fragment.getStringSafe(R.string.b0111);
                String saveUri = this.fragment.buildSaveUri(
                                      this.fragment.getBaseFpsConfigPath(),
                                      this.fragment.getStringSafe(R.string.activeSave)
                                     );
                this.fragment.copyAssetToUri(saveUri, asset);
                 
                 }
                break;
                   case 3: {
                if (storedVersion != null && storedVersion.equals("2")) {
                    
                this.fragment.lines = this.fragment.getStringSafe(R.string.xkcmuh).split("\n");
                } else {
                if (storedVersion != null && storedVersion.equals("10")) {

                this.fragment.lines = this.fragment.getStringSafe(R.string.gblh2d).split("\n");
                } else {
                this.fragment.lines = this.fragment.getStringSafe(R.string.zlhdr).split("\n");
                }
                }

                String asset = this.fragment.getStringSafe(R.string.b01111);
                String saveUri = this.fragment.buildSaveUri(
                    this.fragment.getBaseFpsConfigPath(),
                    this.fragment.getStringSafe(R.string.activeSave)
                );
                    this.fragment.copyAssetToUri(saveUri, asset);
                
                 }
                break;
                }
                
		// The FPS rewrite runs for every profile, preset or not; storedVersion "10" writes
		// readable key names with decimal values, while any other value passes keys and values as
		// hex-digit strings that replaceCVar receives as they are.
		if (storedVersion != null && storedVersion.equals("10")) {

		// All four replaceCVar keys get one value: fpsMode "2" gives 40, "3" gives 60, and
		// anything else, null included, gives 30.
		if (fpsMode != null && fpsMode.equals("2")) {
		this.fragment.replaceCVar("r.PUBGDeviceFPSLow=", "40");
		this.fragment.replaceCVar("r.PUBGDeviceFPSMid=", "40");
		this.fragment.replaceCVar("r.PUBGDeviceFPSHigh=", "40");
		this.fragment.replaceCVar("r.PUBGDeviceFPSHDR=", "40");
		} else {
		if (fpsMode != null && fpsMode.equals("3")) {
		this.fragment.replaceCVar("r.PUBGDeviceFPSLow=", "60");
		this.fragment.replaceCVar("r.PUBGDeviceFPSMid=", "60");
		this.fragment.replaceCVar("r.PUBGDeviceFPSHigh=", "60");
		this.fragment.replaceCVar("r.PUBGDeviceFPSHDR=", "60");
		} else {
		this.fragment.replaceCVar("r.PUBGDeviceFPSLow=", "30");
		this.fragment.replaceCVar("r.PUBGDeviceFPSMid=", "30");
		this.fragment.replaceCVar("r.PUBGDeviceFPSHigh=", "30");
		this.fragment.replaceCVar("r.PUBGDeviceFPSHDR=", "30");
		}
		}
		// On this storedVersion the same asset, a000000, is copied whatever fpsMode chose.
		if (!fpsSwitchOn) {
		String asset = this.fragment.getStringSafe(R.string.a000000);
		String saveUri = this.fragment.buildSaveUri(
		this.fragment.getBaseFpsConfigPath(),
		this.fragment.getStringSafe(R.string.activeSave)
		);
		this.fragment.copyAssetToUri(saveUri, asset);
		}

		} else {
		// Four-way choice here: "2", "3", "4" or a fallback, each writing one value to the same
		// four keys.
		if (fpsMode != null && fpsMode.equals("2")) {
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");

		// Assets differ by mode on this side: "2" copies a0000, "3" and "4" copy a000000, and the
		// fallback copies a000.
		if (!fpsSwitchOn) {
		String asset = this.fragment.getStringSafe(R.string.a0000);
		String saveUri = this.fragment.buildSaveUri(
		this.fragment.getBaseFpsConfigPath(),
		this.fragment.getStringSafe(R.string.activeSave)
		);
		this.fragment.copyAssetToUri(saveUri, asset);
		}

		} else {
		if (fpsMode != null && fpsMode.equals("3")) {
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");

		if (!fpsSwitchOn) {
		String asset = this.fragment.getStringSafe(R.string.a000000);
		String saveUri = this.fragment.buildSaveUri(
		this.fragment.getBaseFpsConfigPath(),
		this.fragment.getStringSafe(R.string.activeSave)
		);
		this.fragment.copyAssetToUri(saveUri, asset);
		}

		} else {
		if (fpsMode != null && fpsMode.equals("4")) {
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4049");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4049");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4049");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4049");

		if (!fpsSwitchOn) {
		String asset = this.fragment.getStringSafe(R.string.a000000);
		String saveUri = this.fragment.buildSaveUri(
		this.fragment.getBaseFpsConfigPath(),
		this.fragment.getStringSafe(R.string.activeSave)
		);
		this.fragment.copyAssetToUri(saveUri, asset);
		}

		} else {
		// Fallback for any fpsMode other than "2", "3" or "4", null included.
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
		this.fragment.replaceCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");

		if (!fpsSwitchOn) {
		String asset = this.fragment.getStringSafe(R.string.a000);
		String saveUri = this.fragment.buildSaveUri(
		this.fragment.getBaseFpsConfigPath(),
		this.fragment.getStringSafe(R.string.activeSave)
		);
		this.fragment.copyAssetToUri(saveUri, asset);
		}

		}
		}
		}
		}
		// Runs after the preset load and the FPS rewrite for every profile, so the scale step acts
		// on whatever lines those steps left.
		this.fragment.applyResolutionScale();
		
                String path = this.fragment.buildSaveUri(
                        this.fragment.getBaseGfxPath(),
                        this.fragment.getStringSafe(R.string.userCustom)
                );
                // Captures the lines after the scale step; nothing done after this point is saved
                // by this pass.
                String content = this.fragment.joinLines();
		 this.fragment.mergeBackupFile(path, content);	
		// copyTemplateLog runs only on the two zero-lag paths of this branch, never on the other
		// ones.
		this.fragment.copyTemplateLog();
                    
                  } else {

                  // Same apply sequence as the zero-lag-off "10" path of mode 0, but saved here
                  // directly.
                  this.fragment.loadGraphicsSettings();
                  this.fragment.applyResolutionScale();
                  this.fragment.applyShadowQuality();
                  this.fragment.applyFpsLimit();
                  this.fragment.applyMsaaSettings();
                  this.fragment.applyMaterialQuality();
                  this.fragment.applyStaticMeshLodDistance();
                  this.fragment.applyFoliageLodDistance();

                                  
                                  
                String path = this.fragment.buildSaveUri(
                        this.fragment.getBaseGfxPath(),
                        this.fragment.getStringSafe(R.string.userCustom)
                );
                String content = this.fragment.joinLines();
                this.fragment.mergeBackupFile(path, content);
                    
                }
            } else {
            
             
             // Sound is applied before the save with zero lag on, but after the save with it off.
             if (this.zeroLag) {

                  // Same three calls as mode 0's zero-lag non-"10" path, but here sound is applied
                  // before the save and copyTemplateLog runs after it.
                  this.fragment.buildConfig();
                  this.fragment.applyResolution();
                  this.fragment.applyStyle();
                  this.fragment.applySoundSetting();
                  String path = this.fragment.buildSaveUri(
                          this.fragment.getBaseGfxPath(),
                          this.fragment.getStringSafe(R.string.userCustom)
                  );
                  // joinLines runs after applySoundSetting, so any change that call makes to the
                  // fragment's lines is in the saved text.
                  String content = this.fragment.joinLines();
                  this.fragment.mergeBackupFile(path, content);
                  this.fragment.copyTemplateLog();
      
              } else {
                  // Full path: the same twelve calls as mode 0's non-"10" full path, plus the two
                  // that follow them.
                  this.fragment.applySettings();
                  this.fragment.applyResolution();
                  this.fragment.updateFpsSummary();
                  this.fragment.applyStyle();


                  this.fragment.applyShadowSettings();
                  this.fragment.applyDynamicShadow();
                  this.fragment.applyAntiAliasingSettings();
                  this.fragment.applyDetailMode();
                  this.fragment.applyGraphicsRenderingLevel();
                  this.fragment.applyObjectLoadSettings();
                  this.fragment.applyMaterialQuality2();
                  this.fragment.applyColorFormat();
                  // These two calls run only on this path.
                  this.fragment.applyPowerSavingSetting();
                  this.fragment.applyLobbyEnhancedMode();

                  String path = this.fragment.buildSaveUri(
                          this.fragment.getBaseGfxPath(),
                          this.fragment.getStringSafe(R.string.userCustom)
                  );
                  String content = this.fragment.joinLines();
                  this.fragment.mergeBackupFile(path, content);
                  // content was taken before this call and is an immutable String, so nothing
                  // applySoundSetting changes reaches this save.
                  this.fragment.applySoundSetting();
      
              }
            }

		// Continue with the follow-up step after a short delay
		this.handler.postDelayed(new ApplyStepTask(
			this.fragment,
			this.zeroLag,
			this.preferences,
			4
		), 1000L);

          } break;
           
    }
  }
}
