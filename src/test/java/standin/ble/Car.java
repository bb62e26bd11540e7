// Stands in for the car an AutoBot device is plugged into: the engine, the speed, the position
// and the counters the devices report (part of the Bluetooth device stand-ins).
package standin.ble;

/** A car driven at a set speed along a set heading; {@link #step} advances it one second. */
public final class Car {
    public boolean engineOn;
    /** km/h */
    public double speed;
    /** degrees, 0 north, 90 east */
    public double heading = 90;
    public double latitude = 39.9087;
    public double longitude = 116.3975;
    public double odometerKm = 12000;
    public double tripKm;
    public double tripFuel;
    public int driveSeconds;
    public int idleSeconds;
    public int hardAccels;
    public int hardBrakes;
    public int overSpeedSeconds;
    public double maxSpeed;
    public double coolant = 20;
    /**
     * Speed at the previous step; each hard acceleration or hard brake is judged by the change
     * since then.
     */
    private double lastSpeed;

    public void startEngine() {
        engineOn = true;
        tripKm = 0;
        tripFuel = 0;
        driveSeconds = 0;
        idleSeconds = 0;
        hardAccels = 0;
        hardBrakes = 0;
        overSpeedSeconds = 0;
        maxSpeed = 0;
        lastSpeed = 0;
    }

    public void stopEngine() {
        engineOn = false;
        speed = 0;
    }

    public int rpm() {
        // At 50 km/h this gives 800 + 1250 = 2050; with the engine off it is 0.
        return engineOn ? (int) (800 + speed * 25) : 0;
    }

    /** L/100 km now; at standstill the idle burn is counted in tripFuel only. */
    public double instantFuel() {
        // At 50 km/h this gives 5 + 1.25 = 6.25 L/100 km.
        return speed > 0 ? 5 + speed / 40 : 0;
    }

    public double avgFuel() {
        // Returns 0 before any distance has been driven, so there is never a division by zero.
        return tripKm > 0 ? tripFuel / tripKm * 100 : 0;
    }

    /**
     * Advances the car by one second when the engine is on and does nothing otherwise; the trip
     * counters it adds to start again at startEngine.
     */
    public void step() {
        if (!engineOn) {
            return;
        }
        driveSeconds++;
        coolant = Math.min(90, coolant + 1);
        // Distance covered in one second, in km, for example 50 km/h gives about 0.0139 km.
        double km = speed / 3600;
        if (speed == 0) {
            idleSeconds++;
            // Standing still burns 0.8 L per hour, spread over the seconds spent idling.
            tripFuel += 0.8 / 3600;
        } else {
            tripFuel += km * instantFuel() / 100;
        }
        tripKm += km;
        odometerKm += km;
        double metres = km * 1000;
        // Metres are turned into degrees at about 111320 m per degree; for longitude this is
        // divided by the cosine of the latitude, which uses the already updated latitude.
        latitude += metres * Math.cos(Math.toRadians(heading)) / 111320;
        longitude += metres * Math.sin(Math.toRadians(heading)) / (111320 * Math.cos(Math.toRadians(latitude)));
        // km/h per second, as the app's loggers count them
        if (speed - lastSpeed > 10) {
            hardAccels++;
        } else if (speed - lastSpeed < -10) {
            hardBrakes++;
        }
        if (speed > 120) {
            overSpeedSeconds++;
        }
        maxSpeed = Math.max(maxSpeed, speed);
        lastSpeed = speed;
    }

    /** NMEA ddmm.mmmm of a coordinate (unsigned). */
    static String nmea(double degrees) {
        double d = Math.abs(degrees);
        int whole = (int) d;
        // Degrees become whole degrees times 100 plus minutes, so 39.9087 gives 3954.5220.
        return String.format(java.util.Locale.US, "%.4f", whole * 100 + (d - whole) * 60);
    }
}
