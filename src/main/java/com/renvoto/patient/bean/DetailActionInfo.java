/*
 * Holds one exercise as parsed from the server, all under result_data: display text and media,
 * target counts and times, devices and sensor tracks, and the movement rules. The rule classes
 * link to each other by values, not by code. An event's finite names a phase's intern_id,
 * conditions, triggers and score rules name tracks by track_id strings, and a score rule's
 * phase_id names the phase it measures. Every class only stores values, so all recognition and
 * scoring happens in the code that reads them.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * The answer of HOME_DETAIL_ACTION: how one exercise (workout at a level) is done and scored.
 * Its phases form a state machine over the sensor tracks, its score rules turn per-repetition
 * statistics into coefficients, and countsPerSet weighs the number of repetitions.
 */
public class DetailActionInfo extends BaseBean {

    /**
     * Null when the answer has no result_data, so any reader must check it before going deeper.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * Primitive ints and floats in this class read 0 when the server leaves their key out.
         */
        private int workout_id;
        private String workout_name;
        /**
         * Instructions, several parts separated by ";".
         */
        private String workout_profile;
        /**
         * Target repetitions, as text.
         */
        private String counts;
        /**
         * Seconds a position must be held.
         */
        private float countdown;
        /**
         * Number of angle dials: 3 draws two score rules on one plate.
         */
        private int dashboard_num;
        /**
         * Timed exercises: total, per-repetition and rest time in seconds, as text.
         */
        private String totalTime;
        /**
         * Like totalTime, these arrive as text, so a reader must parse them and handle a missing
         * or non-numeric value before timing a repetition or a rest.
         */
        private String everyTime;
        private String restTime;
        private List<String> video_url;
        /**
         * A single video address kept next to the video_url list; either may be null.
         */
        private String videoNewUrl;
        /**
         * Lists stay null when their key is absent; nothing here swaps in empty lists, so readers
         * check for null before iterating.
         */
        private List<PhotoBean> photo;
        private List<DevicesBean> devices;
        /**
         * Conditions, triggers and score rules refer to tracks only through track_id strings.
         */
        private List<TracksBean> tracks;
        /**
         * Movement starts in the phase whose intern_id is 1; from there, each event's finite picks
         * the next phase by intern_id.
         */
        private List<PhasesBean> phases;
        private List<ScoreRulesBean> scoreRules;
        private List<CountsPerSetBean> countsPerSet;
        /**
         * Spoken prompt before the start (SoudPoolManager.playStartVoice), e.g. "请站稳扶好".
         */
        private String notice;

        public int getWorkout_id() {
            return workout_id;
        }

        public void setWorkout_id(int workout_id) {
            this.workout_id = workout_id;
        }

        public String getWorkout_name() {
            return workout_name;
        }

        public void setWorkout_name(String workout_name) {
            this.workout_name = workout_name;
        }

        public String getWorkout_profile() {
            return workout_profile;
        }

        public void setWorkout_profile(String workout_profile) {
            this.workout_profile = workout_profile;
        }

        /**
         * Target repetitions as text, e.g. "10", so it must be parsed before it can be compared
         * with a counted number.
         */
        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        /**
         * A float, so a hold can be fractional, e.g. 2.5 seconds.
         */
        public float getCountdown() {
            return countdown;
        }

        public void setCountdown(float countdown) {
            this.countdown = countdown;
        }

        public int getDashboard_num() {
            return dashboard_num;
        }

        public void setDashboard_num(int dashboard_num) {
            this.dashboard_num = dashboard_num;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }

        public String getEveryTime() {
            return everyTime;
        }

        public void setEveryTime(String everyTime) {
            this.everyTime = everyTime;
        }

        public String getRestTime() {
            return restTime;
        }

        public void setRestTime(String restTime) {
            this.restTime = restTime;
        }

        public List<String> getVideo_url() {
            return video_url;
        }

        public void setVideo_url(List<String> video_url) {
            this.video_url = video_url;
        }

        public String getVideoNewUrl() {
            return videoNewUrl;
        }

        public void setVideoNewUrl(String videoNewUrl) {
            this.videoNewUrl = videoNewUrl;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public void setPhoto(List<PhotoBean> photo) {
            this.photo = photo;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        public List<TracksBean> getTracks() {
            return tracks;
        }

        public void setTracks(List<TracksBean> tracks) {
            this.tracks = tracks;
        }

        public List<PhasesBean> getPhases() {
            return phases;
        }

        public void setPhases(List<PhasesBean> phases) {
            this.phases = phases;
        }

        public List<ScoreRulesBean> getScoreRules() {
            return scoreRules;
        }

        public void setScoreRules(List<ScoreRulesBean> scoreRules) {
            this.scoreRules = scoreRules;
        }

        public List<CountsPerSetBean> getCountsPerSet() {
            return countsPerSet;
        }

        public void setCountsPerSet(List<CountsPerSetBean> countsPerSet) {
            this.countsPerSet = countsPerSet;
        }

        /**
         * Unlike the other fields, this one has no setter, so only parsing the answer fills it.
         */
        public String getNotice() {
            return notice;
        }

        /**
         * A phase of the movement (intern_id 1 is the start position) and the events that lead
         * out of it.
         */
        public static class PhasesBean {
            /**
             * The id that events name through finite: an event with finite 2 moves the movement
             * into the phase whose intern_id is 2.
             */
            private int intern_id;
            /**
             * Each entry is one way out of this phase; an empty list gives none.
             */
            private List<EventsBean> events;

            public int getIntern_id() {
                return intern_id;
            }

            public void setIntern_id(int intern_id) {
                this.intern_id = intern_id;
            }

            public List<EventsBean> getEvents() {
                return events;
            }

            public void setEvents(List<EventsBean> events) {
                this.events = events;
            }

            /**
             * When all conditions hold: go to phase finite, add count to the repetition count
             * and violation to the violations, speak notify, and fire the trigger tracks'
             * timers.
             */
            public static class EventsBean {
                private int finite;
                /**
                 * A float so that one repetition can be split across events: two events that each
                 * add 0.5, such as going down and coming back up, make one whole count.
                 */
                private float count;
                /**
                 * Added to the violation total when the event fires; 0 adds nothing.
                 */
                private int violation;
                private String notify;
                /**
                 * Track ids, as strings, whose timers start when this event fires.
                 */
                private List<String> trigger;
                /**
                 * All of them must hold at once. For example, with track "1" type 1 value 30 and
                 * track "2" type 3 value 10, the event fires only while track 1 is above 30 and
                 * track 2 is below 10.
                 */
                private List<ConditionsBean> conditions;

                public int getFinite() {
                    return finite;
                }

                public void setFinite(int finite) {
                    this.finite = finite;
                }

                public float getCount() {
                    return count;
                }

                public void setCount(float count) {
                    this.count = count;
                }

                public int getViolation() {
                    return violation;
                }

                public void setViolation(int violation) {
                    this.violation = violation;
                }

                public String getNotify() {
                    return notify;
                }

                public void setNotify(String notify) {
                    this.notify = notify;
                }

                public List<String> getTrigger() {
                    return trigger;
                }

                public void setTrigger(List<String> trigger) {
                    this.trigger = trigger;
                }

                public List<ConditionsBean> getConditions() {
                    return conditions;
                }

                public void setConditions(List<ConditionsBean> conditions) {
                    this.conditions = conditions;
                }

                /**
                 * Compares the value of track track_id with value: type 1 greater than, 3 less
                 * than, 2 always holds.
                 */
                public static class ConditionsBean {
                    private String track_id;
                    private int type;
                    /**
                     * The comparison is strict: with type 3 and value 10, a reading of 9.5 holds
                     * and 10 does not. Type 2 ignores the value.
                     */
                    private float value;

                    public String getTrack_id() {
                        return track_id;
                    }

                    public void setTrack_id(String track_id) {
                        this.track_id = track_id;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public float getValue() {
                        return value;
                    }

                    public void setValue(float value) {
                        this.value = value;
                    }
                }
            }
        }

        /**
         * A statistic (stats: 0 none, 1 average, 2 maximum, 3 minimum) of track track_id over
         * phase phase_id, mapped to a coefficient by coefsRange.
         */
        public static class ScoreRulesBean {
            private String track_id;
            /**
             * The intern_id of the phase whose samples feed the statistic, e.g. 2 to measure only
             * while the movement is in phase 2.
             */
            private int phase_id;
            /**
             * With stats 2, a repetition is judged by the track's largest value in that phase.
             */
            private int stats;
            /**
             * Bands are open below and closed above. With (0,30] scoring 0.5 and (30,60] scoring
             * 1, a statistic of 45 gives 1, 30 gives 0.5, and 75 falls in no band.
             */
            private List<CoefsRangeBean> coefsRange;

            public String getTrack_id() {
                return track_id;
            }

            public void setTrack_id(String track_id) {
                this.track_id = track_id;
            }

            public int getPhase_id() {
                return phase_id;
            }

            public void setPhase_id(int phase_id) {
                this.phase_id = phase_id;
            }

            public int getStats() {
                return stats;
            }

            public void setStats(int stats) {
                this.stats = stats;
            }

            public List<CoefsRangeBean> getCoefsRange() {
                return coefsRange;
            }

            public void setCoefsRange(List<CoefsRangeBean> coefsRange) {
                this.coefsRange = coefsRange;
            }
        }

        /**
         * A band of repetition counts [minRange, maxRange) and the coefficient value the set's
         * score is multiplied by; the last band's maxRange is the target count.
         */
        public static class CountsPerSetBean {
            /**
             * Closed below and open above, unlike CoefsRangeBean. With [0,5) valued 0.5 and [5,10)
             * valued 1, four repetitions give 0.5, seven give 1, and the target count is 10.
             */
            private float minRange;
            private float maxRange;
            private float value;

            public float getMinRange() {
                return minRange;
            }

            public void setMinRange(float minRange) {
                this.minRange = minRange;
            }

            public float getMaxRange() {
                return maxRange;
            }

            public void setMaxRange(float maxRange) {
                this.maxRange = maxRange;
            }

            public float getValue() {
                // The multiplier for a count in this band: a set scored 80 with four repetitions
                // keeps 80 × 0.5 = 40.
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }
        }
    }
}
