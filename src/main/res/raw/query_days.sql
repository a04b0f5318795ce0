SELECT d.day_id, d.class_id, d.day_date, d.day_status, d.day_note,
    COUNT(a.attn_id) AS registered,
    COALESCE(SUM(a.present), 0) AS presence,
    CAST(strftime('%d', d.day_date) AS INTEGER) AS day,
    CAST(strftime('%m', d.day_date) AS INTEGER) AS month,
    CAST(strftime('%Y', d.day_date) AS INTEGER) AS year
FROM days d
LEFT JOIN attendance a ON a.day_id = d.day_id
GROUP BY d.day_id
