SELECT d.day_id AS dayid, a.student_id AS stu_id, d.day_date AS daydate,
    d.day_status AS daystatus, a.present AS presence,
    CAST(strftime('%d', d.day_date) AS INTEGER) AS day,
    CAST(strftime('%m', d.day_date) AS INTEGER) AS month,
    CAST(strftime('%Y', d.day_date) AS INTEGER) AS year
FROM attendance a
JOIN days d ON d.day_id = a.day_id
UNION ALL
SELECT d.day_id, s.student_id, d.day_date, d.day_status, -1,
    CAST(strftime('%d', d.day_date) AS INTEGER),
    CAST(strftime('%m', d.day_date) AS INTEGER),
    CAST(strftime('%Y', d.day_date) AS INTEGER)
FROM days d
JOIN students s ON s.class_id = d.class_id
WHERE d.day_status <> 'W'
