SELECT COUNT(CASE WHEN day_status = 'W' THEN 1 END) AS working_days,
    COUNT(CASE WHEN day_status = 'S' THEN 1 END) AS sundays,
    COUNT(CASE WHEN day_status NOT IN ('W', 'S') THEN 1 END) AS holidays
FROM days
WHERE class_id = %s AND day_date LIKE '%s'
