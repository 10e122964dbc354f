package com.ralrario.matarobus.utils;

import android.content.Context;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.BusStop;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Method for get the position of the next bus
     *
     * @param listHours current list of hours ex: lun-vie
     * @return int- position of the next bus
     */
    public static int getPositionOfTheNextBus(ArrayList<String> listHours) {
        // Stays 0 when no later time exists or the list is empty, so the first bus of the list is
        // shown (next day's first service).
        int position = 0;
        int hourCurr = new Time(System.currentTimeMillis()).getHours(); // return current hour
        int minuteActual = new Time(System.currentTimeMillis()).getMinutes(); // return current minute
        // Expects entries as "H:mm" sorted ascending. For example, at 14:30 with [14:15, 14:30,
        // 14:45] this returns 2, because a bus at the current minute counts as gone.
        for (int i = 0; i < listHours.size(); i++) { // Loop for check the position of the next bus
            String[] split = listHours.get(i).split(":");
            int hourLine = Integer.valueOf(split[0]); // return hour of the line
            int minuteLine = Integer.valueOf(split[1]); // return minute of the line
            if (hourCurr < hourLine) {
                position = i;
                break;
            } else if (hourCurr == hourLine) {
                if (minuteActual < minuteLine) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * @param list     List of hours of the line
     * @param position position of the bus for show the time to the next
     * @return string with de time to the next bus
     */
    public static String getTimeOfNextBus(ArrayList<String> list, int position) throws ParseException {
        // Returns null for a null or empty list. Callers render null as "no service".
        String result = null;
        if (list != null && !list.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H:m", Locale.getDefault());
            Calendar now = Calendar.getInstance();
            Calendar calendarHourLine = Calendar.getInstance();
            String currentDate = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
            Log.d("getTimeOfNextBus", currentDate);
            // Both times are parsed with "H:m", which puts them on the same epoch day. Their
            // millisecond difference is then a pure time-of-day gap.
            Date date = simpleDateFormat.parse(currentDate);
            now.setTime(date); // current hour
            String hourLine = list.get(position);
            Log.d("getTimeOfNextBus", hourLine);
            date = simpleDateFormat.parse(hourLine);
            calendarHourLine.setTime(date); //  hour of next bus
            Calendar timeToBus = Calendar.getInstance();
            long tmp;
            // The bus hour is earlier than now, so the gap runs past midnight into the next day's
            // first service.
            if (now.get(Calendar.HOUR_OF_DAY) > calendarHourLine.get(Calendar.HOUR_OF_DAY)) { // bus is before than current hour - need to calculate
                Log.d("getTimeOfNextBus", "before");
                Calendar calendarMinute = Calendar.getInstance();
                String hour = "00:00";
                date = simpleDateFormat.parse(hour);
                calendarMinute.setTime(date);
                tmp = calendarHourLine.getTimeInMillis() - calendarMinute.getTimeInMillis();
                Log.d("getTimeOfNextBus", "tmp-->" + String.valueOf(tmp));
                hour = "24:00";
                date = simpleDateFormat.parse(hour);
                calendarMinute.setTime(date);
                tmp += calendarMinute.getTimeInMillis() - now.getTimeInMillis();
                Log.d("getTimeOfNextBus", "tmp-->" + String.valueOf(tmp));
                timeToBus.setTimeInMillis(tmp);

            } else {
                Log.d("getTimeOfNextBus", "after");
                // Same or later hour. For example, now 10:00 and bus 10:20 gives a gap of 20
                // minutes.
                timeToBus.setTimeInMillis(calendarHourLine.getTimeInMillis() - now.getTimeInMillis());
            }
            Log.d("getTimeOfNextBus", "result-->" + timeToBus.get(Calendar.HOUR_OF_DAY) + ":" + timeToBus.get(Calendar.MINUTE));
            int hours = 0;
            if (now.get(Calendar.HOUR_OF_DAY) != calendarHourLine.get(Calendar.HOUR_OF_DAY) || Math.abs(now.get(Calendar.HOUR_OF_DAY) - calendarHourLine.get(Calendar.HOUR_OF_DAY)) > 1) {
                hours = timeToBus.get(Calendar.HOUR_OF_DAY) - 1;
            }
            // Produces "h:m" with the minute not zero-padded, for example "0:5".
            // getShowNextBusText relies on that shape.
            result = hours + ":" + timeToBus.get(Calendar.MINUTE);
            Log.d("getTimeOfNextBus", "result-->" + result);
        }
        return result;
    }

    /**
     * method to check if today is holiday
     *
     * @return boolean with true if it is holiday or false then not
     */
    public static boolean isHolidays() throws ParseException {
        // Answers whether today uses the holiday timetable.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM", Locale.getDefault());
        Calendar holidayCalendar = Calendar.getInstance();
        // Day and month only, without a year. Parsed through "dd-MM", this lands on the same
        // default year as every holiday string, so the Calendar equals checks compare just day and
        // month at midnight.
        String currentDate = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1);
        Log.d("Holidays", currentDate);
        Date date = simpleDateFormat.parse(currentDate);
        calendar.setTime(date);
        for (int i = 0; i < Constants.LIST_HOLIDAYS_STATICS.size(); i++) {
            date = simpleDateFormat.parse(Constants.LIST_HOLIDAYS_STATICS.get(i));
            holidayCalendar.setTime(date);
            if (holidayCalendar.equals(calendar)) {
                Log.d("Holidays", "Encontrado" + Constants.LIST_HOLIDAYS_STATICS.get(i));
                return true;
            }
        }
        // The movable day fifty days after Easter is checked first and deliberately reported as
        // not a holiday.
        if (getPentecostDay(currentYear).equals(calendar)) {
            Log.d("Holidays", "ES la feriaaa de MAtaroo");
            return false;
        } else if (getGoodFriday(currentYear).equals(calendar)) {
            Log.d("Holidays", "ES viernes Santo");
            return true;
        } else if (getEasterMonday(currentYear).equals(calendar)) {
            Log.d("Holidays", "ES Lunes de pascua");
            return true;
        } else {
            return false;
        }
    }

    /**
     * method to get the schedule of a bus stop for a type of day
     *
     * @param bus  of the line we want to know the schedule
     * @param type to know the type of the day
     * @return arraList<String> with the schedule
     */
    public static ArrayList<String> getHoursLine(BusStop bus, int type) {
        // Type codes: 0 weekdays, 1 Saturdays, 2 holidays. Any other value falls back to weekdays.
        ArrayList<String> list;
        switch (type) {
            case 0:
                list = bus.getWeekDays();
                break;
            case 1:
                list = bus.getSaturdays();
                break;
            case 2:
                list = bus.getHolidays();
                break;
            default:
                list = bus.getWeekDays();
                break;
        }
        return list;
    }


    /**
     * method to get type of the day
     *
     * @return int with the type of the day usefull for getHoursLine()
     */
    public static int getTypeOfCurrentDay() {
        boolean holidays = false;
        // If parsing fails, the day is treated as not a holiday.
        try {
            holidays = isHolidays();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TimeZone MyTimezone = TimeZone.getDefault();
        Calendar rightNow = new GregorianCalendar(MyTimezone);
        int type;
        if (!holidays) {
            // Sundays share the holiday timetable (type 2).
            if (rightNow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                type = 2;
            } else if (rightNow.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                type = 1;
            } else {
                type = 0;
            }
        } else {
            type = 2;
        }
        return type;
    }


    /**
     * Need to calculete the holidays by them self, because every year have a diferrent date for easter monday
     */
    private static Calendar getEasterMonday(int year) throws ParseException {
        double a, b, c, d, e, f, g, h, i, k, l, m, p;
        int day, month;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM", Locale.getDefault());
        Calendar holidayCalendar = Calendar.getInstance();
        // These are the well-known anonymous Gregorian Easter steps. p / 31 is the month and p %
        // 31 + 1 the day of Easter Sunday. For 2024 that gives 31 March.
        a = year % 19;
        b = Math.floor(year / 100);
        c = year % 100;
        d = Math.floor(b / 4);
        e = b % 4;
        f = Math.floor((8 + b) / 25);
        g = Math.floor((b - f + 1) / 3);
        h = (19 * a + b - d - g + 15) % 30;
        i = Math.floor(c / 4);
        k = c % 4;
        l = (32 + (2 * e) + (2 * i) - h - k) % 7;
        m = Math.floor((a + (11 * h) + (22 * l)) / 451);
        p = h + l - (7 * m) + 114;
        day = (int) ((p % 31) + 1);
        month = (int) Math.floor(p / 31);
        Log.d("Holidays", " Year:" + String.valueOf(year) + "day:" + String.valueOf(day + 1) + "Month : " + String.valueOf(month));
        // The day is shifted as text and relies on SimpleDateFormat being lenient by default. In
        // 2024, "32-3" rolls over to 1 April.
        String date = String.valueOf(day + 1) + "-" + String.valueOf(month);
        holidayCalendar.setTime(simpleDateFormat.parse(date));
        return holidayCalendar;
    }

    /**
     * Need to calculete the holidays by them self, because every year have a diferrent date for good friday
     */
    private static Calendar getGoodFriday(int year) throws ParseException {
        double a, b, c, d, e, f, g, h, i, k, l, m, p;
        int day, month;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM", Locale.getDefault());
        Calendar holidayCalendar = Calendar.getInstance();
        a = year % 19;
        b = Math.floor(year / 100);
        c = year % 100;
        d = Math.floor(b / 4);
        e = b % 4;
        f = Math.floor((8 + b) / 25);
        g = Math.floor((b - f + 1) / 3);
        h = (19 * a + b - d - g + 15) % 30;
        i = Math.floor(c / 4);
        k = c % 4;
        l = (32 + (2 * e) + (2 * i) - h - k) % 7;
        m = Math.floor((a + (11 * h) + (22 * l)) / 451);
        p = h + l - (7 * m) + 114;
        day = (int) ((p % 31) + 1);
        month = (int) Math.floor(p / 31);
        Log.d("Holidays", " Year:" + String.valueOf(year) + "day:" + String.valueOf(day - 2) + "Month : " + String.valueOf(month));
        // Two days before Easter Sunday. Out-of-range days roll back leniently, so "0-4" becomes
        // 31 March. In 2024 this gives "29-3".
        String date = String.valueOf(day - 2) + "-" + String.valueOf(month);
        holidayCalendar.setTime(simpleDateFormat.parse(date));
        return holidayCalendar;
    }

    /**
     * Need to calculete the holidays by them self, because every year have a diferrent date for the day fifty days after easter
     */
    private static Calendar getPentecostDay(int year) throws ParseException {
        double a, b, c, d, e, f, g, h, i, k, l, m, p;
        int day, month;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM", Locale.getDefault());
        Calendar holidayCalendar = Calendar.getInstance();
        a = year % 19;
        b = Math.floor(year / 100);
        c = year % 100;
        d = Math.floor(b / 4);
        e = b % 4;
        f = Math.floor((8 + b) / 25);
        g = Math.floor((b - f + 1) / 3);
        h = (19 * a + b - d - g + 15) % 30;
        i = Math.floor(c / 4);
        k = c % 4;
        l = (32 + (2 * e) + (2 * i) - h - k) % 7;
        m = Math.floor((a + (11 * h) + (22 * l)) / 451);
        p = h + l - (7 * m) + 114;
        day = (int) ((p % 31) + 1);
        month = (int) Math.floor(p / 31);
        String date = String.valueOf(day) + "-" + String.valueOf(month);
        holidayCalendar.setTime(simpleDateFormat.parse(date));
        // Adding 50 days to Easter Sunday gives the Monday after Pentecost. In 2024, 31 March plus
        // 50 days is 20 May.
        holidayCalendar.add(Calendar.DAY_OF_MONTH, 50);
        Log.d("Holidays", " Year:" + String.valueOf(year) + "day:" + String.valueOf(day + 50) + "Month : " + String.valueOf(month));
        return holidayCalendar;
    }

    /**
     * @return generate the apropiate string of the bus, with the leading text when info is true
     */
    public static String getShowNextBusText(String timeToNextBus, boolean info, Context context) {
        String result;
        if (timeToNextBus == null) {
            result = context.getResources().getString(R.string.No_circulan);
        } else {
            result = "";
            if (info) {
                result += context.getResources().getString(R.string.Siguiente_bus_en);
            }
            String time[] = timeToNextBus.split(":");
            // The hour part is omitted when zero. The hour is singular when it is "1", the minute
            // when it is "1".
            if (time[0].equals("0")) {
                if (time[1].equals("1")) {
                    result += time[1] + context.getResources().getString(R.string.minuto);
                } else {
                    result += time[1] + context.getResources().getString(R.string.minutos);
                }
            } else if (time[0].equals("1")) {
                if (time[1].equals("1")) {
                    result += time[0] + context.getResources().getString(R.string.hora_y) + time[1] + context.getResources().getString(R.string.minuto);
                } else {
                    result += time[0] + context.getResources().getString(R.string.hora_y) + time[1] + context.getResources().getString(R.string.minutos);
                }
            } else {
                if (time[1].equals("1")) {
                    result += time[0] + context.getResources().getString(R.string.horas_y) + time[1] + context.getResources().getString(R.string.minuto);
                } else {
                    result += time[0] + context.getResources().getString(R.string.horas_y) + time[1] + context.getResources().getString(R.string.minutos);
                }
            }
        }
        return result;
    }
}
