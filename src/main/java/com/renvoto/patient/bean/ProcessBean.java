/*
 * Holds one progress summary: today's workout statistics, the current week's score, three int
 * describe values and a cure-program string. TodaystatisBean gives a completed count and a list of
 * per-workout entries, each with completed and sets counts and two color strings. WeekscoreBean
 * gives the week number, date, score, description, coach id and price. Every nested class here is
 * static, so each can be created as new ProcessBean.DataBean() and so on without an enclosing
 * instance. Accessors read and write fields directly.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class ProcessBean extends BaseBean {

    /**
     * Null until setData is called, so check it before reading any nested value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it holds no reference to a ProcessBean and can be created on its
     * own.
     */
    public static class DataBean {

        private TodaystatisBean todaystatis;
        private WeekscoreBean weekscore;
        /**
         * The three describe values are ints that default to 0 when unset.
         */
        private int workout_describe;
        private int measure_describe;
        private int scale_describe;
        private String cure_program;

        public TodaystatisBean getTodaystatis() {
            return todaystatis;
        }

        public void setTodaystatis(TodaystatisBean todaystatis) {
            this.todaystatis = todaystatis;
        }

        public WeekscoreBean getWeekscore() {
            return weekscore;
        }

        public void setWeekscore(WeekscoreBean weekscore) {
            this.weekscore = weekscore;
        }

        public int getWorkout_describe() {
            return workout_describe;
        }

        public void setWorkout_describe(int workout_describe) {
            this.workout_describe = workout_describe;
        }

        public int getMeasure_describe() {
            return measure_describe;
        }

        public void setMeasure_describe(int measure_describe) {
            this.measure_describe = measure_describe;
        }

        public int getScale_describe() {
            return scale_describe;
        }

        public void setScale_describe(int scale_describe) {
            this.scale_describe = scale_describe;
        }

        public String getCure_program() {
            return cure_program;
        }

        public void setCure_program(String cure_program) {
            this.cure_program = cure_program;
        }

        public static class TodaystatisBean {

            /**
             * completed_num is a stored value, not computed from list, so updating one does not
             * change the other.
             */
            private int completed_num;
            private List<ListBean> list;

            public int getCompleted_num() {
                return completed_num;
            }

            public void setCompleted_num(int completed_num) {
                this.completed_num = completed_num;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private int workout_id;
                private String workout_name;
                /**
                 * Nothing here ties completed to sets, and both default to 0. Computing completed
                 * / sets on an unset entry would divide by zero and throw ArithmeticException.
                 */
                private int completed;
                private int sets;
                /**
                 * Both colors are kept as strings, and no format is checked here.
                 */
                private String depth_color;
                private String shallow_color;

                public int getWorkout_id() {
                    return workout_id;
                }

                public void setWorkout_id(int workout_id) {
                    this.workout_id = workout_id;
                }

                public int getCompleted() {
                    return completed;
                }

                public void setCompleted(int completed) {
                    this.completed = completed;
                }

                public int getSets() {
                    return sets;
                }

                public void setSets(int sets) {
                    this.sets = sets;
                }

                public String getDepth_color() {
                    return depth_color;
                }

                public void setDepth_color(String depth_color) {
                    this.depth_color = depth_color;
                }

                public String getShallow_color() {
                    return shallow_color;
                }

                public void setShallow_color(String shallow_color) {
                    this.shallow_color = shallow_color;
                }

                public String getWorkout_name() {
                    return workout_name;
                }

                public void setWorkout_name(String workout_name) {
                    this.workout_name = workout_name;
                }
            }
        }

        public static class WeekscoreBean {

            private int whichWeek;
            private String date;
            private int weekScore;
            private String describe;
            private int coach_id;
            /**
             * price is a float that defaults to 0.0f, while weekScore stays an int.
             */
            private float price;

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public int getCoach_id() {
                return coach_id;
            }

            public void setCoach_id(int coach_id) {
                this.coach_id = coach_id;
            }

            public int getWhichWeek() {
                return whichWeek;
            }

            public void setWhichWeek(int whichWeek) {
                this.whichWeek = whichWeek;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getWeekScore() {
                return weekScore;
            }

            public void setWeekScore(int weekScore) {
                this.weekScore = weekScore;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }
        }
    }
}
