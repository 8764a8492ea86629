/*
 * Parses several kinds of Enigma2-style XML replies, whose elements carry an e2 prefix, into one
 * model object per handler. The kind passed to the constructor picks both the object createTarget
 * builds and the closing tags endElement copies into it, so the two switches must stay in step: a
 * kind whose created object differs from the cast in endElement would throw ClassCastException.
 * Each element's text goes through AppHelper.stripControlChars before it is stored, and every
 * branch ends by handing the event to the base handler.
 */
package app.enigma2;

import app.epg.AppHelper;
import app.iptv.model.AutoTimerName;
import app.iptv.model.ChannelItem;
import app.iptv.model.LocationList;
import app.iptv.model.NameHolder;
import app.iptv.model.ServiceItem;

import androidx.transition.strings.awbWs;

import app.autotimer2.TimerItem;

import java.util.Date;

public final class Enigma2XmlHandler extends BaseXmlHandler {
    /**
     * Fixed at construction: 0 locations, 1 standby flag, 2 result, 3 service name and reference,
     * 4 reference only, 5 session id, 6 state, 7 tag, anything else a timer entry.
     */
    public final int kind;
    public Enigma2XmlHandler(String str, int i) {
        super(str);
        kind = i;
    }

    @Override
    public final void createTarget() {
        // Kinds 2 and 6 share OperationResult and kinds 3 and 4 share ServiceItem; they differ
        // only in which tags endElement reads. Any kind outside 0 to 7, negatives included, falls
        // to TimerItem.
        switch (kind) {
            case 0:
                current = new LocationList();
                break;
            case 1:
                current = new NameHolder();
                break;
            case 2:
                current = new OperationResult();
                break;
            case 3:
                current = new ServiceItem();
                break;
            case 4:
                current = new ServiceItem();
                break;
            case 5:
                current = new XmlValueItem();
                break;
            case 6:
                current = new OperationResult();
                break;
            case 7:
                current = new AutoTimerName(0);
                break;
            default:
                current = new TimerItem();
                break;

        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        switch (kind) {
            case 0:
                LocationList current = (LocationList) this.current;
                // Each e2location element appends one entry, so a reply listing three locations
                // leaves three paths in document order; the null check skips text that arrives
                // while no target exists.
                if (current != null && "e2location".equals(str2)) {
                    current.paths.add(AppHelper.stripControlChars(text));
                }
                super.endElement(str, str2, str3);
                break;
            case 1:
                NameHolder current1 = (NameHolder) this.current;
                // The standby text is kept as a raw string; nothing here interprets it.
                if (current1 != null && "e2instandby".equals(str2)) {
                    current1.value = AppHelper.stripControlChars(text);
                }
                super.endElement(str, str2, str3);
                break;
                case 2:

                    OperationResult current2 = (OperationResult) this.current;
                    if (current2 != null) {
                        if ("e2result".equals(str2)) {
                            // Case-insensitive match: "True" or "TRUE" set success, while "1",
                            // "yes" or an empty element leave it false.
                            current2.success = "true".equalsIgnoreCase(AppHelper.stripControlChars(text));
                        } else if ("e2resulttext".equals(str2)) {
                            current2.resultText = AppHelper.stripControlChars(text);
                        }
                    }
                    super.endElement(str, str2, str3);
                    break;
            case 3:
                ServiceItem current3 = (ServiceItem) this.current;
                if (current3 != null) {
                    if ("e2servicename".equals(str2)) {
                        current3.setTitle(AppHelper.stripControlChars(text));
                    } else if ("e2servicereference".equals(str2)) {
                        current3.setRef(AppHelper.stripControlChars(text));
                    }
                }
                super.endElement(str, str2, str3);
                break;
            case 4:
                ServiceItem current4 = (ServiceItem) this.current;
                // Unlike kind 3, the service name is ignored here and only the reference is kept.
                if (current4 != null && "e2servicereference".equals(str2)) {
                    current4.setRef(AppHelper.stripControlChars(text));
                }
                super.endElement(str, str2, str3);
                break;
            case 5:
                XmlValueItem current5 = (XmlValueItem) this.current;
                if (current5 != null && "e2sessionid".equals(str2)) {
                    current5.sessionId = AppHelper.stripControlChars(text);
                }
                super.endElement(str, str2, str3);
                break;
            case 6:
                OperationResult current6 = (OperationResult) this.current;
                if (current6 != null) {
                    // Same result object as kind 2, but filled from e2state and e2statetext
                    // instead of e2result and e2resulttext.
                    if ("e2state".equals(str2)) {
                        current6.success = "true".equalsIgnoreCase(AppHelper.stripControlChars(text));
                    } else if ("e2statetext".equals(str2)) {
                        current6.resultText = AppHelper.stripControlChars(text);
                    }
                }
                super.endElement(str, str2, str3);
                break;
            case 7:
                AutoTimerName current7 = (AutoTimerName) this.current;
                if (current7 != null && "e2tag".equals(str2)) {
                    current7.name = AppHelper.stripControlChars(text);
                }
                super.endElement(str, str2, str3);
                break;
            default:
                // Each tag below feeds one TimerItem field, and several field names differ from
                // the tag they receive (e2eit feeds serviceRef, e2duration feeds offsetBefore), so
                // match by tag rather than by field name.
                TimerItem timerItem = (TimerItem) this.current;
                if (timerItem != null) {
                    if ("e2eit".equals(str2)) {
                        timerItem.serviceRef = AppHelper.stripControlChars(text);
                    } else if ("e2disabled".equals(str2)) {
                        String cleanText = AppHelper.stripControlChars(text);
                        // A parse failure is swallowed and repeatCount keeps its prior value;
                        // e2afterevent, e2duration, e2state, e2repeated, the constant-named tag
                        // and e2toggledisabled behave the same way.
                        try {
                            timerItem.repeatCount = Integer.parseInt(cleanText);
                        } catch (Exception unused) {
                        }
                    } else if ("e2timebegin".equals(str2)) {
                        timerItem.setBeginDate(AppHelper.stripControlChars(text));
                    } else if ("e2timeend".equals(str2)) {
                        timerItem.setEndDate(AppHelper.stripControlChars(text));
                    } else if ("e2startprepare".equals(str2)) {
                        String cleanText2 = AppHelper.stripControlChars(text);
                        try {
                            // The text is in seconds; multiplying by 1000 gives the milliseconds
                            // Date expects, so 90 becomes 90000. The multiplication is done in
                            // long, so large values do not overflow int. Bad text leaves updated
                            // unchanged.
                            timerItem.updated = new Date(Long.parseLong(cleanText2) * 1000);
                        } catch (Exception unused2) {
                        }
                    } else if ("e2justplay".equals(str2)) {
                        String cleanText3 = AppHelper.stripControlChars(text);
                        try {
                            timerItem.durationA = Integer.parseInt(cleanText3);
                        } catch (Exception unused3) {
                            // Unlike most numeric tags, bad text resets durationA to 0 rather than
                            // keeping the old value; e2alwayszap below does the same for
                            // offsetAfter.
                            timerItem.durationA = 0;
                        }
                    } else if ("e2alwayszap".equals(str2)) {
                        String cleanText4 = AppHelper.stripControlChars(text);
                        try {
                            timerItem.offsetAfter = Integer.parseInt(cleanText4);
                        } catch (Exception unused4) {
                            timerItem.offsetAfter = 0;
                        }
                    } else if ("e2afterevent".equals(str2)) {
                        String cleanText5 = AppHelper.stripControlChars(text);
                        try {
                            timerItem.durationB = Integer.parseInt(cleanText5);
                        } catch (Exception unused5) {
                        }
                    } else if ("e2duration".equals(str2)) {
                        String cleanText6 = AppHelper.stripControlChars(text);
                        try {
                            // Seconds become whole minutes by integer division: 5400 gives 90, 119
                            // gives 1, anything under 60 gives 0.
                            timerItem.offsetBefore = Integer.parseInt(cleanText6) / 60;
                        } catch (Exception unused6) {
                        }
                    } else if ("e2name".equals(str2)) {
                        // Only e2name and e2servicename also pass through ChannelItem.unescapeXml;
                        // the other text fields are stored after control-character stripping
                        // alone.
                        timerItem.eventName = ChannelItem.unescapeXml(AppHelper.stripControlChars(text));
                    } else if ("e2description".equals(str2)) {
                        timerItem.setTitle(AppHelper.stripControlChars(text));
                    } else if ("e2descriptionextended".equals(str2)) {
                        timerItem.setSubtitle(AppHelper.stripControlChars(text));
                    } else if ("e2servicename".equals(str2)) {
                        timerItem.location = ChannelItem.unescapeXml(AppHelper.stripControlChars(text));
                    } else if ("e2servicereference".equals(str2)) {
                        timerItem.description = AppHelper.stripControlChars(text);
                    } else if ("e2location".equals(str2)) {
                        String cleanText7 = AppHelper.stripControlChars(text);
                        // A location reading None in any letter case is stored as an empty label,
                        // so callers see "" instead of the literal word.
                        if ("None".equalsIgnoreCase(cleanText7)) {
                            timerItem.channelLabel = "";
                        } else {
                            timerItem.channelLabel = cleanText7;
                        }
                    } else if ("e2tags".equals(str2)) {
                        timerItem.extraText = AppHelper.stripControlChars(text);
                    } else if ("e2logentries".equals(str2)) {
                        timerItem.setAutoTimerName(AppHelper.stripControlChars(text));
                    } else if ("e2filename".equals(str2)) {
                        timerItem.sourceTag = AppHelper.stripControlChars(text);
                    } else if ("e2nextactivation".equals(str2)) {
                        timerItem.sourceName = AppHelper.stripControlChars(text);
                    } else if ("e2firsttryprepare".equals(str2)) {
                        timerItem.sourceLabel = AppHelper.stripControlChars(text);
                    } else if ("e2state".equals(str2)) {
                        String cleanText8 = AppHelper.stripControlChars(text);
                        try {
                            timerItem.statusCode = Integer.parseInt(cleanText8);
                        } catch (Exception unused7) {
                        }
                    } else if ("e2repeated".equals(str2)) {
                        String cleanText9 = AppHelper.stripControlChars(text);
                        try {
                            timerItem.channelType = Integer.parseInt(cleanText9);
                        } catch (Exception unused8) {
                        }
                    } else if (awbWs.iqVhNWIxTDaGCT.equals(str2)) {
                        String cleanText10 = AppHelper.stripControlChars(text);
                        try {
                            timerItem.weight = Integer.parseInt(cleanText10);
                        } catch (Exception unused9) {
                        }
                    } else if ("e2cancled".equals(str2)) {
                        timerItem.comment = AppHelper.stripControlChars(text);
                    } else if ("e2toggledisabled".equals(str2)) {
                        String cleanText11 = AppHelper.stripControlChars(text);
                        try {
                            timerItem.repeatFlags = Integer.parseInt(cleanText11);
                        } catch (Exception unused10) {
                        }
                    } else if ("e2toggledisabledimg".equals(str2)) {
                        timerItem.tagText = AppHelper.stripControlChars(text);
                    } else if ("e2vpsplugin_enabled".equals(str2)) {
                        // These three setters receive the stripped text as a string rather than a
                        // value parsed here.
                        timerItem.setActive(AppHelper.stripControlChars(text));
                    } else if ("e2vpsplugin_overwrite".equals(str2)) {
                        timerItem.setFinished(AppHelper.stripControlChars(text));
                    } else if ("e2vpsplugin_time".equals(str2)) {
                        timerItem.setLastRunDate(AppHelper.stripControlChars(text));
                    }
                }
                super.endElement(str, str2, str3);
                break;
        }
    }
}
