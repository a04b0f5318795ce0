SELECT d.day_id, d.class_id, d.day_date, d.day_status, d.day_note,
    SUM(CASE WHEN s.gender = 0 AND s.category = 0 THEN 1 ELSE 0 END) AS reg_boys_sc,
    SUM(CASE WHEN s.gender = 1 AND s.category = 0 THEN 1 ELSE 0 END) AS reg_girls_sc,
    SUM(CASE WHEN s.gender = 0 AND s.category = 1 THEN 1 ELSE 0 END) AS reg_boys_st,
    SUM(CASE WHEN s.gender = 1 AND s.category = 1 THEN 1 ELSE 0 END) AS reg_girls_st,
    SUM(CASE WHEN s.gender = 0 AND s.category = 2 THEN 1 ELSE 0 END) AS reg_boys_bc,
    SUM(CASE WHEN s.gender = 1 AND s.category = 2 THEN 1 ELSE 0 END) AS reg_girls_bc,
    SUM(CASE WHEN s.gender = 0 AND s.category = 3 THEN 1 ELSE 0 END) AS reg_boys_ge,
    SUM(CASE WHEN s.gender = 1 AND s.category = 3 THEN 1 ELSE 0 END) AS reg_girls_ge,
    SUM(CASE WHEN s.gender = 0 AND s.category = 0 AND a.present = 1 THEN 1 ELSE 0 END) AS boys_sc,
    SUM(CASE WHEN s.gender = 1 AND s.category = 0 AND a.present = 1 THEN 1 ELSE 0 END) AS girls_sc,
    SUM(CASE WHEN s.gender = 0 AND s.category = 1 AND a.present = 1 THEN 1 ELSE 0 END) AS boys_st,
    SUM(CASE WHEN s.gender = 1 AND s.category = 1 AND a.present = 1 THEN 1 ELSE 0 END) AS girls_st,
    SUM(CASE WHEN s.gender = 0 AND s.category = 2 AND a.present = 1 THEN 1 ELSE 0 END) AS boys_bc,
    SUM(CASE WHEN s.gender = 1 AND s.category = 2 AND a.present = 1 THEN 1 ELSE 0 END) AS girls_bc,
    SUM(CASE WHEN s.gender = 0 AND s.category = 3 AND a.present = 1 THEN 1 ELSE 0 END) AS boys_ge,
    SUM(CASE WHEN s.gender = 1 AND s.category = 3 AND a.present = 1 THEN 1 ELSE 0 END) AS girls_ge
FROM days d
LEFT JOIN attendance a ON a.day_id = d.day_id
LEFT JOIN students s ON s.student_id = a.student_id
GROUP BY d.day_id
ORDER BY d.day_date
