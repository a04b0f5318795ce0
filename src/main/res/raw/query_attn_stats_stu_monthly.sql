SELECT s.student_id, s.roll, s.name,
    COALESCE(SUM(a.present), 0) AS presence,
    COUNT(a.attn_id) AS days,
    s.starting_attendance AS start_attn,
    s.starting_total_days AS start_days,
    SUM(CASE WHEN a.attn_status = 'P' THEN 1 ELSE 0 END) AS pCount,
    SUM(CASE WHEN a.attn_status = 'L' THEN 1 ELSE 0 END) AS lCount,
    SUM(CASE WHEN a.attn_status = 'E' THEN 1 ELSE 0 END) AS eCount,
    SUM(CASE WHEN a.attn_status = 'B' THEN 1 ELSE 0 END) AS bCount,
    SUM(CASE WHEN a.attn_status = 'H' THEN 1 ELSE 0 END) AS hCount,
    SUM(CASE WHEN a.attn_status = 'I' THEN 1 ELSE 0 END) AS iCount,
    SUM(CASE WHEN a.attn_status = 'C' THEN 1 ELSE 0 END) AS cCount,
    SUM(CASE WHEN a.attn_status = 'A' THEN 1 ELSE 0 END) AS aCount
FROM students s
LEFT JOIN (SELECT att.attn_id, att.student_id, att.present, att.attn_status
    FROM attendance att
    JOIN days d ON d.day_id = att.day_id
    WHERE d.day_date LIKE '%s') a ON a.student_id = s.student_id
WHERE s.class_id = %s AND s.active_status = %s
GROUP BY s.student_id
ORDER BY s.roll
